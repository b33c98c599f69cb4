package androidx.databinding;

/**
 * Stands in for the interface that the data-binding compiler generates in each app that uses data binding
 * (no data-binding jar ships it); DataBinderMapperImpl's overrides name it. The app has no binding layouts.
 */
public interface DataBindingComponent {
}
