/*
 * Reply with a string-typed isSuccess; data holds a result code, a message and a version string.
 */
package com.dravivia.quataza.network.response;

public class VersionResponse {

    public String errorMessage;
    public String isSuccess;
    public DATA data;


    public class DATA {
        public String RESCODE;
        public String RESMSG;
        public String VERSION;

    }
}
