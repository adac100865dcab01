/*
 * Reply with a string-typed isSuccess; data holds a result code, a message and a login id.
 */
package com.dravivia.quataza.network.response;

public class PhoneInfoResponse {

    public String errorMessage;
    public String isSuccess;
    public DATA data;

    public class DATA {
        public String RESCODE;
        public String RESMSG;
        public String loginId;

    }
}
