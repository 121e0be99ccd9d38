/*
 * Returns a named setting from a key=value text file, keeping entries in a static map between
 * calls and rereading the file only when its modification time moves past the last one seen.
 */
package valterix;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class LdapCredentialReader{

    /**
     * Keys are stored lower-cased; a reload overwrites entries but never removes keys dropped from
     * the file.
     */
    private static Map<String,String> props = new HashMap<String,String>();
    private static long lastModified = 0;
    public static String getSecureProperty(String property_name) {
        DataInputStream in=null;
        BufferedReader br=null;

        try{
            //reload key=value properties when the config file has changed
            File f=new File("/tomcat/secure_property_config.txt");

            // A missing file reports time 0, so nothing is read and cached values are returned.
            if(lastModified < f.lastModified()){
                lastModified=f.lastModified();
                FileInputStream fstream = new FileInputStream(f);
                in = new DataInputStream(fstream);
                br = new BufferedReader(new InputStreamReader(in));
                String strLine = br.readLine();

                while (strLine != null){
                    // A line without "=", such as a blank one, is skipped.
                    if(strLine.indexOf("=")>=0){
                        // The split is at the first "=", e.g. " Port = 389" gives key "port" and
                        // value "389".
                        String key=strLine.substring(0,strLine.indexOf("=")).trim().toLowerCase();
                        String value=strLine.substring(strLine.indexOf("=")+1).trim();
                        props.put(key,value);
                    }
                    strLine = br.readLine();
                }
            }

        }catch(Exception e) {
            System.out.println("Error at reading property config file :"+e.getMessage());
        }finally {
            try {if(br!=null){in.close();} if(br!=null){br.close();}}catch(Exception e) {}
        }

        // Lookup ignores case and yields null for an unknown name.
        return props.get(property_name.toLowerCase());

    }
}
