package com.artifex.mupdf;

import android.graphics.RectF;

public class MagFlyLandScapeLinks extends RectF{
	public XmlValuesModel xmlValues;
	public float x1,y1,x2,y2;
	 public MagFlyLandScapeLinks(float left,float top,float right,float bottom,XmlValuesModel xmlValues)
	    {
	      super(left,top,right,bottom);
	        this.xmlValues=xmlValues;
	        x1=left;
	        y1=top;
	        x2=right;
	        y2=bottom;
	    }
	 public XmlValuesModel getxmlValues()
	    {
	        return xmlValues;
	    }
	 public float getx1()
	 {
		 return x1;
	 }
	 public float gety1()
	 {
		 return y1;
	 }
	 public float getx2()
	 {
		 return x2;
	 }
	 public float gety2()
	 {
		 return y2;
	 }

}
