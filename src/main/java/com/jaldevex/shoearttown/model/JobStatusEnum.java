/*
 * Seven job statuses with codes from -3 through 3, each paired with a text label, plus a lookup
 * from code to label.
 */
package com.jaldevex.shoearttown.model;

public enum JobStatusEnum {
	WEIGUI(-3, "违规下架"),
	XIAJIA(-2, "下架"),
	JUJUE(-1, "审核拒绝"),
	CAOGAO(0, "草稿中"),
	DAISHENHE(1, "待审核"),
	SHENHEZHONG(2, "审核中"),
	SHENHETONGGUO(3, "审核通过");
	
	
	
	private final String desc;
    private final Integer value;
    
    JobStatusEnum(Integer value, String desc) {  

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
     * Example: 3 gives the SHENHETONGGUO label, while 5 or null matches no constant and gives an
     * empty string.
     */
    public static String getDescOfValue(Integer val) {

        for (JobStatusEnum jse : JobStatusEnum.values()) {

            if (jse.getValue()==val) {

                return jse.desc;

            }

        }

        return "";

    }

}
