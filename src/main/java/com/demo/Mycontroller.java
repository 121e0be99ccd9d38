/*
 * Spring MultiActionController handlers for a demo e-sign round trip. The request handlers read
 * one fixed PDF from disk, Base64-encode it and pass it with a short transaction id to the
 * esigncomsumer view. The response handler takes the signer's callback parameters, logs them,
 * decodes any signed document into a randomly named PDF under a storage folder, and shows the
 * esingresponse view. Every handler writes through Logger.DataLogger, so each request adds lines
 * to that shared log file.
 */
package com.demo;

import java.io.FileOutputStream;
import java.nio.file.Paths;
import java.util.Random;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.bind.DatatypeConverter;

import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.multiaction.MultiActionController;

public class Mycontroller extends MultiActionController 
{
    public ModelAndView defaultMethod(HttpServletRequest request,HttpServletResponse response)
    {
        return new ModelAndView("index");
    }
    
    /**
     * Echoes the msg and obj request parameters into the esigncomsumer view; a missing parameter
     * becomes a null model value and is logged as the text null.
     */
    public ModelAndView callPages(HttpServletRequest request,HttpServletResponse response)
    {      
        ModelAndView mv=new ModelAndView();
        mv.setViewName("esigncomsumer");
        Logger.DataLogger("Msg : "+request.getParameter("msg"));
        Logger.DataLogger("obj : "+request.getParameter("obj"));
        
        mv.addObject("msg", request.getParameter("msg"));
        mv.addObject("obj", request.getParameter("obj"));
        return mv;
    }

    
    /**
     * MultiActionController binds the third parameter from request parameters as a command object,
     * and it is not read here. The file read sits outside the try, so a missing or unreadable PDF
     * throws out of the handler instead of being logged.
     */
    public ModelAndView getEsignRequest(HttpServletRequest req,HttpServletResponse res,RequestBean objRequestBean) throws Exception
    {
        ModelAndView mv=new ModelAndView();
        UUID trxnno=UUID.randomUUID();
        String reqfpath="/opt/apache-tomcat1/webapps/esignDemo/WEB-INF/jsp/22032018.pdf";
        
        Logger.DataLogger("TXNID :"+System.currentTimeMillis());      
        // The whole file is loaded into memory, and Base64 output is 4*ceil(n/3) characters, so a
        // 3000-byte PDF gives a 4000-character string.
        String pdf = DatatypeConverter.printBase64Binary(java.nio.file.Files.readAllBytes(Paths.get(reqfpath)));
        
        Logger.DataLogger("FILE SIZE :"+pdf.length());
        
        mv.addObject("pdf",pdf);
        String time=String.valueOf(System.currentTimeMillis());
        // Keeps only the last five digits of the millisecond clock, so a time string ending in
        // 98765 gives FIN-98765, and ids repeat every 100000 ms.
        String trxnId="FIN-"+ time.substring(time.length()-5, time.length());
        mv.addObject("trxn", trxnId);
        try
        {
            mv.setViewName("esigncomsumer");
        }catch(Exception e)
        {
            Logger.DataLogger(e.getMessage());
        }
        return mv;
    }
    
    public ModelAndView getEsignReponse(HttpServletRequest req,HttpServletResponse res) throws Exception
    {
        
        String fpath="/opt/application_storage/storage_box/esigndemo";
       
        ModelAndView mv=new ModelAndView();
        
       
        Logger.DataLogger(" RESPONSE BEAN CLIENT");
        Logger.DataLogger("CLIENTSIDE TRXNNO:"+req.getParameter("trxnno"));
        Logger.DataLogger("CLIENTSIDE STATUS :"+req.getParameter("status"));
        Logger.DataLogger("CLIENTSIDE errorcode :"+req.getParameter("errorcode"));
        Logger.DataLogger("CLIENTSIDE errormessage :"+req.getParameter("errormessage"));
        Logger.DataLogger("CLIENTSIDE signdocid :"+req.getParameter("signdocid"));
        Logger.DataLogger("CLIENTSIDE estransactionid :"+req.getParameter("estransactionid"));
        
        // A missing or blank signdocvalue counts as no document; the model gets the length as a
        // number in this branch and the string 0 in the other.
        if(req.getParameter("signdocvalue")!=null && !req.getParameter("signdocvalue").trim().isEmpty())
        {
            Logger.DataLogger("CLIENTSIDE DOC SIZE :"+req.getParameter("signdocvalue").length());  
            mv.addObject("signdocvalue",req.getParameter("signdocvalue").toString().length());
        }else
        {
            Logger.DataLogger("CLIENTSIDE DOCSIZE Null");
            mv.addObject("signdocvalue","0");
        }
      
                  
        mv.addObject("trxnno",req.getParameter("trxnno"));
        mv.addObject("status",req.getParameter("status"));
        mv.addObject("errorcode",req.getParameter("errorcode"));
        mv.addObject("errormessage",req.getParameter("errormessage"));
        mv.addObject("signdocid",req.getParameter("signdocid"));
        mv.addObject("estransactionid",req.getParameter("estransactionid"));
        // A random int, which may be negative, becomes the file name, so -42 gives -42.pdf.
        int no=new Random().nextInt();
        
        if(req.getParameter("signdocvalue")!=null && !req.getParameter("signdocvalue").trim().isEmpty())
        {
            // The storage directory must already exist, because FileOutputStream does not create
            // it and throws, failing the request.
            FileOutputStream fos=new FileOutputStream(fpath+"/"+no+".pdf");
            fos.write(DatatypeConverter.parseBase64Binary(req.getParameter("signdocvalue")));
            fos.close();
            mv.addObject("msg","File is saved at Location : -"+ fpath+"/"+no+".pdf");
        }else
        {
            mv.addObject("msg","File is NOT saved");
        }
       
        
        // Logged on both branches, even when nothing was saved.
        Logger.DataLogger("FILE WRITTEN");
        
        mv.setViewName("esingresponse");
        return mv;
    }
    
    /**
     * Same as getEsignRequest except that the view is set first and there is no try block; the
     * model holds pdf and trxn.
     */
    public ModelAndView getEsignRequest1(HttpServletRequest req,HttpServletResponse res,RequestBean objRequestBean) throws Exception
    {
        
        ModelAndView mv=new ModelAndView();
        mv.setViewName("esigncomsumer");
        UUID trxnno=UUID.randomUUID();
        String reqfpath="/opt/apache-tomcat1/webapps/esignDemo/WEB-INF/jsp/22032018.pdf";
       
        Logger.DataLogger("TXNID :"+System.currentTimeMillis());      
        String pdf = DatatypeConverter.printBase64Binary(java.nio.file.Files.readAllBytes(Paths.get(reqfpath)));
        
        Logger.DataLogger("FILE SIZE :"+pdf.length());
        
        mv.addObject("pdf",pdf);
        String time=String.valueOf(System.currentTimeMillis());
        String trxnId="FIN-"+ time.substring(time.length()-5, time.length());
        mv.addObject("trxn", trxnId);
        
        return mv;
    }
    
    
    /**
     * Identical in behaviour to getEsignRequest1.
     */
    public ModelAndView getEsignRequest2(HttpServletRequest req,HttpServletResponse res,RequestBean objRequestBean) throws Exception
    {
        ModelAndView mv=new ModelAndView();
        mv.setViewName("esigncomsumer");
        UUID trxnno=UUID.randomUUID();
        String reqfpath="/opt/apache-tomcat1/webapps/esignDemo/WEB-INF/jsp/22032018.pdf";
        
        Logger.DataLogger("TXNID :"+System.currentTimeMillis());      
        String pdf = DatatypeConverter.printBase64Binary(java.nio.file.Files.readAllBytes(Paths.get(reqfpath)));
        
        Logger.DataLogger("FILE SIZE :"+pdf.length());
        
        mv.addObject("pdf",pdf);
        String time=String.valueOf(System.currentTimeMillis());
        String trxnId="FIN-"+ time.substring(time.length()-5, time.length());
        mv.addObject("trxn", trxnId);
        
        return mv;
    }
}
