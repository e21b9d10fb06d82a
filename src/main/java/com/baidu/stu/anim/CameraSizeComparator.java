/*
 * Orders camera sizes from largest to smallest width, with ties broken by larger height first;
 * equal sizes compare as 0, so a sort puts the biggest size first.
 */
package com.baidu.stu.anim;

import android.hardware.Camera;

import java.util.Comparator;

class CameraSizeComparator implements Comparator {

    @Override
    public int compare(Object a,Object b){
        return compareSizes((Camera.Size)a,(Camera.Size)b);
    }

    public int compareSizes(Camera.Size size1, Camera.Size size2){
        int ret=-1;
        if(size1.width==size2.width){
            if(size1.height==size2.height){
                ret=0;
            }else if(size1.height<=size2.height){
                ret=1;
            }
        }else if(size1.width<=size2.width){
            ret=1;
        }
        return ret;
    }
}
