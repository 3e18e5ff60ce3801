/** Result callback of the SMS billing dialog. */
public interface Listener {
    /**
     * isSuccess tells whether the SMS payment went through.
     */
    void onResult(boolean isSuccess);
}
