package androidx.databinding;

/**
 * The binding component type that ViewDataBinding and DataBindingUtil use. The runtime library
 * leaves it to the app; this app binds through static adapters only, so it declares no getters.
 */
public interface DataBindingComponent {
}
