/*
 * Reply with a success flag, error text and a single plain-string data value.
 */
package com.dravivia.quataza.network.response;

public class ApptoolSettingResponse {
    public String errorMessage;
    public String data;
    public Boolean isSuccess;


}
