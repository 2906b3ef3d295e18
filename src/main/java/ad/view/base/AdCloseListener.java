package ad.view.base;

// Told when a bound ad view closes.
public interface AdCloseListener {
    void onClose();
}
