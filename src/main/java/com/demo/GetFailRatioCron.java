/*
 * Spring multi-action controller with one handler that only picks the esigncomsumer view, so that
 * page renders with an empty model and no pdf or trxn values.
 */
package com.demo;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.multiaction.MultiActionController;

public class GetFailRatioCron  extends MultiActionController {
    
    public ModelAndView callEsingConsumer(HttpServletRequest req, HttpServletResponse res) throws Exception {
        ModelAndView mv = new ModelAndView();       
        try {
            mv.setViewName("esigncomsumer");
        } catch (Exception e) {
            Logger.DataLogger(e.getMessage());
        }
        return mv;
    }
}
