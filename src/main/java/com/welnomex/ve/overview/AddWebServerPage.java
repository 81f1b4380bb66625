package com.welnomex.ve.overview;

import java.io.Serializable;

import javax.servlet.http.HttpServletRequest;

/**
 *  The <b>AddWebServerPage</b> is the page bean for adding a web server;
 *  it holds no data.
 */
public class AddWebServerPage implements Serializable {
        
   /**
    * Holds no state; the request is accepted but never read.
    */
   public AddWebServerPage(HttpServletRequest request) {
   }
}
