/*
 * Immutable holder of three ints, a first visible position, an offset and a selected position, set
 * once in the constructor and read back through getters.
 */
package com.nordenix.tvvideo.bean.file;

public class FileItemInfoBean {
    private int firstVisiblePosition;
    private int offset;
    private int selectedPosition;

    public FileItemInfoBean(int firstVisiblePosition, int offset, int selectedPosition) {
        this.firstVisiblePosition = firstVisiblePosition;
        this.offset = offset;
        this.selectedPosition = selectedPosition;
    }

    public int getOffset() {
        return offset;
    }

    public int getFirstVisiblePosition() {
        return firstVisiblePosition;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }
}
