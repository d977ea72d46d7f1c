package localapi;

/** Part of the local API stand-in (see ApiServer): an error reply, code and alert in the envelope. */
final class ApiException extends RuntimeException {

    /** The code the app treats as an expired login (clears the login, then onError). */
    static final String EXPIRED = "11014";
    /** Any other code reaches the caller's onError with the alert. */
    static final String FAILED = "20001";

    final String code;

    ApiException(String code, String alert) {
        super(alert);
        this.code = code;
    }

    static ApiException failed(String alert) {
        return new ApiException(FAILED, alert);
    }
}
