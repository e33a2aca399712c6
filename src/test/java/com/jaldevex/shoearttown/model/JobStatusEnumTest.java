/*
 * Checks that JobStatusEnum.getDescOfValue turns status numbers, including a negative one, into
 * their texts, and gives an empty string for an unlisted value.
 */
package com.jaldevex.shoearttown.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class JobStatusEnumTest {

    @Test
    public void statusTextsFollowTheServerValues() {
        assertEquals("草稿中", JobStatusEnum.getDescOfValue(0));
        assertEquals("审核通过", JobStatusEnum.getDescOfValue(3));
        assertEquals("违规下架", JobStatusEnum.getDescOfValue(-3));
        assertEquals("", JobStatusEnum.getDescOfValue(9));
    }
}
