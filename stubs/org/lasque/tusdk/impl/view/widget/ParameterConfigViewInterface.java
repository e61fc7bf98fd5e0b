// Stand-in for the image-editing SDK (no registry serves it): a view that sets a parameter's value.
package org.lasque.tusdk.impl.view.widget;

public interface ParameterConfigViewInterface {
}
