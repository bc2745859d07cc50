/* Stand-in for the ImagePicker library: one picked or shown image. */
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {

    /** A local file path or a URL. */
    public String path;
    /** A smaller copy to show in lists, or null. */
    public String thumb;
}
