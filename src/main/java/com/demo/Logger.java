/*
 * Static logging helpers: DataLogger appends each message as one CRLF-terminated line to a fixed
 * text file and opens and closes the file on every call, while ErrorLogger returns the current
 * epoch milliseconds.
 */
package com.demo;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public class Logger
{
    public static void DataLogger(String data)
    {
     
     try {
     String FileName = "/opt/apache-tomcat1/webapps/log/log/NSDLCLIENT.txt";
          java.io.File file = new java.io.File(FileName);
          // Append mode keeps earlier lines; without true, every call would cut the log down to
          // the latest message.
          FileWriter fw = new FileWriter(FileName, true); // the true
                                // will append
          PrintWriter pw = new PrintWriter(fw);

          pw.print(data+"\r\n");
          pw.close();
          fw.close();
     } catch (IOException e) {
          
     }
    }
    
    public static void logData(String fileName,String data) 
    {
    }
    
    public static long ErrorLogger(Throwable e)
    {
          long min=System.currentTimeMillis();;
          return min;
    }
    
    public static void logStorageData(String fileName,String data) 
    {
    }
}
