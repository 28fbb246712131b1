package model;

/** 支付结果：错误码（0、2 为成功）和说明。 */
public class ErrorInfo {
    public int errorCode;
    public String message;
}
