package androidx.databinding;

/**
 * The component interface that the data-binding compiler generates for each app. This build runs
 * no such compiler, so it is written here; the app declares no binding adapters, so it has no
 * members.
 */
public interface DataBindingComponent {
}
