/*
 * Static helpers: a current-time string, and a two-pass Base64 scheme in which decodeData undoes
 * encodeData by running the same steps in reverse order.
 */
package com.lorvelin.util;

import java.util.Base64;
import java.util.Calendar;

public abstract class Utility {
    public static String getCurrentTime(){
        Calendar c = Calendar.getInstance();
        // Fields are not zero-padded and Calendar months are zero-based, hence the +1; a time of
        // 9:05:07 renders as 9:5:7.
        String strDate = c.get(Calendar.DATE) +"/"+(c.get(Calendar.MONTH)+1)+"/"+c.get(Calendar.YEAR)+" "+c.get(Calendar.HOUR_OF_DAY)+":"+c.get(Calendar.MINUTE)+":"+c.get(Calendar.SECOND);
        return strDate;
    }
    private static String decodeData1(String data){
        try{
            // If Base64 decoding fails, the input is kept unchanged, yet "@@" is still turned into
            // "&" afterwards.
            data=new String(Base64.getDecoder().decode(data.replaceAll("!!!","\n")));
        }catch(Exception ex){
        }
        data=data.replaceAll("@@", "&");
        return data;
    }
    private static String encodeData1(String data){
        // Uses the platform default charset, which decodeData1 also uses when it builds its
        // String.
        String finalString = Base64.getEncoder().encodeToString(data.getBytes());
        finalString=finalString.replaceAll("\n","!!!");
        return finalString;
    }
    // reverse of encodeData: decode, reverse the text, decode again
    public static String decodeData(String data){
        data=decodeData1(data);
        StringBuffer sb = new StringBuffer(data);
        sb = sb.reverse();
        data = sb.toString();
        data=decodeData1(data);
        return data;
    }
    // Base64-encodes, reverses the text, then Base64-encodes again
    public static String encodeData(String data){
        data=encodeData1(data);
        StringBuffer sb = new StringBuffer(data);
        sb = sb.reverse();
        data = sb.toString();
        data=encodeData1(data);
        return data;
    }
}
