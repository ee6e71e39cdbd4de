package androidx.databinding;

/**
 * The app's binding component (a normal build generates it for the app). The app's binding
 * adapters are all static, so it declares no getters; bindings take it as a nullable argument.
 */
public interface DataBindingComponent {
}
