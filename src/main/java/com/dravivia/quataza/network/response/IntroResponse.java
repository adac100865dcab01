/*
 * Reply with a string-typed isSuccess; data holds a code, a message, an image URL and its size,
 * all as strings.
 */
package com.dravivia.quataza.network.response;

public class IntroResponse {

    public String errorMessage;
    public String isSuccess;
    public DATA data;

    public class DATA {
        public String RESCODE;
        public String RESMSG;
        public String IMAGE_URL;
        public String IMAGE_SIZE_W;
        public String IMAGE_SIZE_H;

    }
}
