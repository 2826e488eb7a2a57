/*
 * Pairs a product code with a product name; both are read-only through getters and start as null.
 */
package cn.braletor.ott.education.entity;

public class MyCourseData {
    private String productCode;
    private String productName;

    public String getProductCode() {
        return productCode;
    }

    public String getProductName() {
        return productName;
    }
}
