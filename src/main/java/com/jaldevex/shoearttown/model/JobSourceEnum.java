/*
 * Pairs each job-source code, 1 or 2, with a text label and looks up labels by code.
 */
package com.jaldevex.shoearttown.model;

public enum JobSourceEnum {
	
	HOUTAI_SOURCE(1, "后台发布"),
	APP_SOURCE(2, "APP发布");
	
	
	private final String desc;
    private final Integer value;
    
    JobSourceEnum(Integer value, String desc) {  

        this.desc = desc;

        this.value = value;

    }  
  
    public Integer getValue() {

        return value;

    }  
  
    public String getDesc() {

        return desc;

    }
	
    /**
     * Returns the label of the first constant whose value is val, or an empty string when val is
     * null or matches no constant.
     */
    public static String getDescOfValue(Integer val) {

        for (JobSourceEnum jse : JobSourceEnum.values()) {

            if (jse.getValue()==val) {

                return jse.desc;

            }

        }

        return "";

    }
}
