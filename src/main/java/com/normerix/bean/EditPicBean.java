/*
 * Both values are fixed when the bean is made, and the class offers no way to read or change them
 * afterwards.
 */
package com.normerix.bean;

/**
 * A picture slot of the image editor: its position and the saved snapshot of the slot.
 */
public class EditPicBean {
    private int position;
    private String imagePath;

    public EditPicBean(int position, String imagePath) {
        this.position = position;
        this.imagePath = imagePath;
    }
}
