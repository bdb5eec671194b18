/*
 * Callback for deleting list rows: permission check, delete by position, back.
 */
package com.miririx.carowner.widget;

public interface OnDeleteListioner {
    boolean isCandelete(int position);
    void onDelete(int position);
    void onBack();
}
