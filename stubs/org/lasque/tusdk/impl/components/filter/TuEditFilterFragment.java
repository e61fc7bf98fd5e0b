// Stand-in for the image-editing SDK (no registry serves it): the filter screen (it applies no filter).
package org.lasque.tusdk.impl.components.filter;

import org.lasque.tusdk.impl.activity.TuFragment;

public class TuEditFilterFragment extends TuFragment {
}
