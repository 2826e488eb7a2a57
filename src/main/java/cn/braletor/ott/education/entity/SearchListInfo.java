/*
 * A Serializable search result describing a product: its codes, picture, action, writer, credits
 * and tag. It also has a collection flag, which is the only field with a setter.
 */
package cn.braletor.ott.education.entity;

import java.io.Serializable;

public class SearchListInfo implements Serializable {
    private String productName;
    private String productCode;
    private String itemCode;
    private String pictureUrl;
    private String action;
    private String writerDisplay;
    /**
     * Credits are kept as text, not as a number.
     */
    private String credits;
    private String productTag;
    /**
     * Boolean defaulting to false. The field is named isCollection but its accessors are
     * isCollection and setCollection, so by JavaBeans convention the property name is collection.
     */
    private boolean isCollection;

    public String getProductName() {
        return productName;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getItemCode() {
        return itemCode;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getAction() {
        return action;
    }

    public String getWriterDisplay() {
        return writerDisplay;
    }

    public String getCredits() {
        return credits;
    }

    public String getProductTag() {
        return productTag;
    }

    public boolean isCollection() {
        return isCollection;
    }

    public void setCollection(boolean isCollection) {
        this.isCollection = isCollection;
    }
}
