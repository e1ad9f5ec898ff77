package androidx.databinding;

/**
 * The component interface the binding compiler generates: empty, since the app declares no
 * instance binding adapters. DataBindingUtil and the binding classes refer to it.
 */
public interface DataBindingComponent {
}
