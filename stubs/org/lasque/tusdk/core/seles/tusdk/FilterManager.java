// Stand-in for the image-editing SDK (no registry serves it): the filter manager (no real filters).
package org.lasque.tusdk.core.seles.tusdk;

public class FilterManager {
    public interface FilterManagerDelegate {
        void onFilterManagerInited(FilterManager manager);
    }
}
