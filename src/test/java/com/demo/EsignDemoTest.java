/*
 * Drives the e-sign controller through MockMvc built on the web application context that the
 * servlet XML and the webapp folder define, so each request passes the same handler mappings and
 * view resolver the DispatcherServlet uses. Each test sends one or two requests and checks the
 * chosen view name and model attributes. The response test also reads back the file the controller
 * reports saving. The PDF test compares the model against the bundled PDF read from disk, so the
 * controller must serve exactly that file's bytes.
 */
package com.demo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.forwardedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import java.nio.file.Files;
import java.nio.file.Paths;

import javax.xml.bind.DatatypeConverter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;

/** The e-sign pages through the web app's own servlet XML, as the DispatcherServlet runs them. */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration("src/main/webapp")
@ContextConfiguration("file:src/main/webapp/WEB-INF/esignDemo-servlet.xml")
public class EsignDemoTest {
    @Autowired
    private WebApplicationContext wac;
    private MockMvc mvc;

    /**
     * A fresh MockMvc is built before each test, while the runner caches the application context
     * itself and shares it across the tests.
     */
    @Before
    public void setUp() {
        mvc = MockMvcBuilders.webAppContextSetup(wac).build();
    }

    @Test
    public void unnamedPageShowsIndex() throws Exception {
        // The forwarded URL shows that the view resolver maps the logical name index to a JSP
        // under /WEB-INF/jsp with a .jsp suffix.
        mvc.perform(get("/index.do")).andExpect(view().name("index"))
                .andExpect(forwardedUrl("/WEB-INF/jsp/index.jsp"));
    }

    @Test
    public void callPagesEchoesMsgAndObj() throws Exception {
        // The msg and obj request parameters are expected back unchanged as model attributes of
        // the same names.
        mvc.perform(get("/callPages.do").param("msg", "a").param("obj", "b"))
                .andExpect(view().name("esigncomsumer"))
                .andExpect(model().attribute("msg", "a")).andExpect(model().attribute("obj", "b"));
    }

    @Test
    public void esignRequestCarriesThePdfAndATransaction() throws Exception {
        // The expected pdf attribute is this file's bytes in standard base64.
        byte[] pdf = Files.readAllBytes(Paths.get("src/main/webapp/WEB-INF/jsp/22032018.pdf"));
        // Only the shape of trxn is fixed, so it is taken from the returned model and checked
        // below rather than matched exactly.
        String trxn = (String) mvc.perform(get("/getEsignRequest.do"))
                .andExpect(view().name("esigncomsumer"))
                .andExpect(model().attribute("pdf", DatatypeConverter.printBase64Binary(pdf)))
                .andReturn().getModelAndView().getModel().get("trxn");
        // The id must be FIN- followed by exactly five digits, for example FIN-00042; trxn is also
        // the failure message, so a mismatch shows the value received.
        assertTrue(trxn, trxn.matches("FIN-\\d{5}"));
    }

    @Test
    public void esignResponseSavesTheSignedDocument() throws Exception {
        // Any bytes serve as the signed document. They are posted base64 encoded as signdocvalue
        // with status 1 and must come back byte for byte from the saved file.
        byte[] doc = "%PDF-1.4 signed".getBytes("UTF-8");
        String msg = (String) mvc.perform(post("/getEsignReponse.do").param("trxnno", "FIN-12345")
                .param("status", "1").param("signdocvalue", DatatypeConverter.printBase64Binary(doc)))
                .andExpect(view().name("esingresponse"))
                .andExpect(model().attribute("trxnno", "FIN-12345"))
                .andReturn().getModelAndView().getModel().get("msg");
        // The message is this fixed prefix followed by the saved file's path, which the next lines
        // split off and read back.
        String prefix = "File is saved at Location : -";
        assertEquals(prefix, msg.substring(0, prefix.length()));
        assertArrayEquals(doc, Files.readAllBytes(Paths.get(msg.substring(prefix.length()))));

        // A second post carrying only trxnno must save nothing: the model then holds the not-saved
        // message and signdocvalue as "0".
        mvc.perform(post("/getEsignReponse.do").param("trxnno", "FIN-12345"))
                .andExpect(model().attribute("msg", "File is NOT saved"))
                .andExpect(model().attribute("signdocvalue", "0"));
    }

    @Test
    public void esignConsumerPage() throws Exception {
        // Only the view name is checked for this page; its model is not inspected.
        mvc.perform(get("/callEsingConsumer.do")).andExpect(view().name("esigncomsumer"));
    }
}
