// Stand-in for the image-editing SDK (no registry serves it): the multiple editor's modules.
package org.lasque.tusdk.modules.components.edit;

public enum TuEditActionType {
    TypeFilter, TypeSkin, TypeCuter, TypeAdjust, TypeSticker, TypeSmudge, TypeVignette, TypePaint
}
