package androidx.databinding;

/** The component interface a data-binding build makes; the app declares no binding adapters. */
public interface DataBindingComponent {
}
