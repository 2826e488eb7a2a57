/*
 * Describes one content package as a page of items: package metadata, paging counters, and a list
 * of ListInfoBean entries, each of which may carry its own list of TitleListBean entries. All
 * three classes are mutable holders whose setters store values as given, with no validation,
 * copying or derived fields. As a result, counts, page numbers and list contents agree only if
 * whoever fills them keeps them in step. The nested item classes are Serializable but SpecialData
 * itself is not. ListInfoBean keeps most numbers as primitive int, which defaults to 0, whereas
 * TitleListBean uses Integer, which stays null when unset.
 */
package cn.braletor.ott.education.entity;

import java.io.Serializable;
import java.util.List;

/**
 * count, pageLimit and pageNum sit beside listInfo, but no method here derives or checks one from
 * another. For example, the size of listInfo is never compared with pageLimit or count.
 */
public class SpecialData {

    private String packageDescription;
    private String packageType1;
    private String templateType;
    private String packagePictureUrl;
    /**
     * count, pageLimit and pageNum are boxed Integer values, so each may be null; unboxing an
     * unset one into an int throws NullPointerException.
     */
    private Integer count;
    private Integer pageLimit;
    private Integer pageNum;
    private String action;
    private String packageCode;
    private String packageName;
    /**
     * Null until setListInfo is called; there is no empty default list.
     */
    private List<ListInfoBean> listInfo;
    /**
     * Readable and settable like the other fields, but toString leaves it out.
     */
    private String headPictureUrl;

    public String getPackageDescription() {
        return packageDescription;
    }

    public void setPackageDescription(String packageDescription) {
        this.packageDescription = packageDescription;
    }

    public String getPackageType1() {
        return packageType1;
    }

    public void setPackageType1(String packageType1) {
        this.packageType1 = packageType1;
    }

    public String getTemplateType() {
        return templateType;
    }

    public void setTemplateType(String templateType) {
        this.templateType = templateType;
    }

    public String getPackagePictureUrl() {
        return packagePictureUrl;
    }

    public void setPackagePictureUrl(String packagePictureUrl) {
        this.packagePictureUrl = packagePictureUrl;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public Integer getPageLimit() {
        return pageLimit;
    }

    public void setPageLimit(Integer pageLimit) {
        this.pageLimit = pageLimit;
    }

    public Integer getPageNum() {
        return pageNum;
    }

    public void setPageNum(Integer pageNum) {
        this.pageNum = pageNum;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getPackageCode() {
        return packageCode;
    }

    public void setPackageCode(String packageCode) {
        this.packageCode = packageCode;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public List<ListInfoBean> getListInfo() {
        return listInfo;
    }

    /**
     * Stores the caller's list itself rather than a copy, so items added to it later appear here
     * too.
     */
    public void setListInfo(List<ListInfoBean> listInfo) {
        this.listInfo = listInfo;
    }

    public String getHeadPictureUrl() {
        return headPictureUrl;
    }

    public void setHeadPictureUrl(String headPictureUrl) {
        this.headPictureUrl = headPictureUrl;
    }

    /**
     * Prints every field except headPictureUrl. listInfo is rendered through each ListInfoBean's
     * own toString, which in turn expands its titleList, so a long page gives a long string.
     */
    @Override
    public String toString() {
        return "SpecialGData{" +
                "packageDescription='" + packageDescription + '\'' +
                ", packageType1='" + packageType1 + '\'' +
                ", templateType='" + templateType + '\'' +
                ", packagePictureUrl='" + packagePictureUrl + '\'' +
                ", count=" + count +
                ", pageLimit=" + pageLimit +
                ", pageNum=" + pageNum +
                ", action='" + action + '\'' +
                ", packageCode='" + packageCode + '\'' +
                ", packageName='" + packageName + '\'' +
                ", listInfo=" + listInfo +
                '}';
    }

    /**
     * Serializable together with its titleList entries, since TitleListBean also implements
     * Serializable. The corners and titleList fields are written only if the List objects stored
     * in them are serializable themselves.
     */
    public static class ListInfoBean implements Serializable {
        private String productCode;
        private String productName;
        private String itemCode;
        private String pictureUrl;
        private String featurePic;
        private String action;
        private String packageCode;
        /**
         * type, top, isFee, pictureType, innerSeq and tag are primitive int, so an unset value
         * reads as 0 and cannot be told apart from an explicit 0.
         */
        private int type;
        private String releaseYear;
        private int top;
        private int isFee;
        private int pictureType;
        /**
         * credits is plain text; it is not parsed or split anywhere in this class.
         */
        private String credits;
        private int innerSeq;
        private String titleCode;
        private String titleName;
        private String titlePic;

        /**
         * Reads the boolean field isCollection, which is declared further down; Java lets a method
         * use a field declared later in the class. By bean naming, the isCollection and
         * setCollection pair describes a property called collection, not isCollection.
         */
        public boolean isCollection() {
            return isCollection;
        }

        /**
         * The parameter is named collection, so the bare name isCollection already refers to the
         * field without needing this.
         */
        public void setCollection(boolean collection) {
            isCollection = collection;
        }

        /**
         * productCodes and productNames are single Strings rather than lists; nothing here splits
         * them or checks them against productCode or productName.
         */
        private String productCodes;
        private String productNames;
        private List<String> corners;
        private List<TitleListBean> titleList;
        private String writerDisplay;
        private String productTag;
        /**
         * tag is an int here, unlike the String tag of the recommendation beans, so it defaults to
         * 0 rather than null.
         */
        private int tag;
        /**
         * Primitive, so it starts false; toString leaves it out.
         */
        private boolean isCollection;

        public String getWriterDisplay() {
            return writerDisplay;
        }

        public void setWriterDisplay(String writerDisplay) {
            this.writerDisplay = writerDisplay;
        }

        public String getProductTag() {
            return productTag;
        }

        public void setProductTag(String productTag) {
            this.productTag = productTag;
        }

        public int getTag() {
            return tag;
        }

        public void setTag(int tag) {
            this.tag = tag;
        }

        /**
         * Declared between methods; where a field sits in the class does not change how it
         * behaves.
         */
        private String showType;

        public String getShowType() {
            return showType;
        }

        public void setShowType(String showType) {
            this.showType = showType;
        }

        public String getProductCode() {
            return productCode;
        }

        public void setProductCode(String productCode) {
            this.productCode = productCode;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getItemCode() {
            return itemCode;
        }

        public void setItemCode(String itemCode) {
            this.itemCode = itemCode;
        }

        public String getPictureUrl() {
            return pictureUrl;
        }

        public void setPictureUrl(String pictureUrl) {
            this.pictureUrl = pictureUrl;
        }

        public String getFeaturePic() {
            return featurePic;
        }

        public void setFeaturePic(String featurePic) {
            this.featurePic = featurePic;
        }

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public String getPackageCode() {
            return packageCode;
        }

        public void setPackageCode(String packageCode) {
            this.packageCode = packageCode;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getReleaseYear() {
            return releaseYear;
        }

        public void setReleaseYear(String releaseYear) {
            this.releaseYear = releaseYear;
        }

        public int getTop() {
            return top;
        }

        public void setTop(int top) {
            this.top = top;
        }

        /**
         * Returns the raw int with no conversion to a boolean, so callers decide how to read its
         * values.
         */
        public int getIsFee() {
            return isFee;
        }

        public void setIsFee(int isFee) {
            this.isFee = isFee;
        }

        public int getPictureType() {
            return pictureType;
        }

        public void setPictureType(int pictureType) {
            this.pictureType = pictureType;
        }

        public String getCredits() {
            return credits;
        }

        public void setCredits(String credits) {
            this.credits = credits;
        }

        public int getInnerSeq() {
            return innerSeq;
        }

        public void setInnerSeq(int innerSeq) {
            this.innerSeq = innerSeq;
        }

        /**
         * Returned as stored; null and an empty list stay distinct.
         */
        public List<String> getCorners() {
            return corners;
        }

        public void setCorners(List<String> corners) {
            this.corners = corners;
        }

        public String getTitleCode() {
            return titleCode;
        }

        public void setTitleCode(String titleCode) {
            this.titleCode = titleCode;
        }

        public String getTitleName() {
            return titleName;
        }

        public void setTitleName(String titleName) {
            this.titleName = titleName;
        }

        public String getTitlePic() {
            return titlePic;
        }

        public void setTitlePic(String titlePic) {
            this.titlePic = titlePic;
        }

        public String getProductCodes() {
            return productCodes;
        }

        public void setProductCodes(String productCodes) {
            this.productCodes = productCodes;
        }

        public String getProductNames() {
            return productNames;
        }

        public void setProductNames(String productNames) {
            this.productNames = productNames;
        }

        /**
         * Titles nested under this item. Each TitleListBean repeats most item fields in boxed
         * form, so a null value there does not mean 0 as it would here.
         */
        public List<TitleListBean> getTitleList() {
            return titleList;
        }

        /**
         * Keeps the given list reference; later edits by the caller are visible through
         * getTitleList and toString.
         */
        public void setTitleList(List<TitleListBean> titleList) {
            this.titleList = titleList;
        }

        /**
         * Starts with tag and showType, then lists the remaining fields. It leaves out
         * writerDisplay, productTag and isCollection, and expands titleList through
         * TitleListBean.toString.
         */
        @Override
        public String toString() {
            return "ListInfoBean{" +
                    "tag=" + tag +
                    ", showType='" + showType + '\'' +
                    ", productCode='" + productCode + '\'' +
                    ", productName='" + productName + '\'' +
                    ", itemCode='" + itemCode + '\'' +
                    ", pictureUrl='" + pictureUrl + '\'' +
                    ", featurePic='" + featurePic + '\'' +
                    ", action='" + action + '\'' +
                    ", packageCode='" + packageCode + '\'' +
                    ", type=" + type +
                    ", releaseYear='" + releaseYear + '\'' +
                    ", top=" + top +
                    ", isFee=" + isFee +
                    ", pictureType=" + pictureType +
                    ", credits='" + credits + '\'' +
                    ", innerSeq=" + innerSeq +
                    ", corners=" + corners +
                    ", titleCode='" + titleCode + '\'' +
                    ", titleName='" + titleName + '\'' +
                    ", titlePic='" + titlePic + '\'' +
                    ", productCodes='" + productCodes + '\'' +
                    ", productNames='" + productNames + '\'' +
                    ", titleList=" + titleList +
                    '}';
        }

        /**
         * Has the same item fields as ListInfoBean plus pictureUrl2 to pictureUrl4. It lacks the
         * title, tag, show type, writer and collection fields, and its numbers are boxed, so each
         * may be null instead of defaulting to 0.
         */
        public static class TitleListBean  implements  Serializable{
            private String productCode;
            private String productName;
            private String itemCode;
            private String pictureUrl;
            /**
             * pictureUrl2 to pictureUrl4 exist only on this class; ListInfoBean has just
             * pictureUrl and featurePic, so copying values between the two classes cannot carry
             * these three across.
             */
            private String pictureUrl2;
            private String pictureUrl3;
            private String pictureUrl4;
            private String featurePic;
            private String action;
            private String packageCode;
            /**
             * type, top, isFee, pictureType and innerSeq are boxed Integer values; assigning an
             * unset one to an int, for example when copying into ListInfoBean's int setters,
             * throws NullPointerException.
             */
            private Integer type;
            private String releaseYear;
            private Integer top;
            private Integer isFee;
            private Integer pictureType;
            private String credits;
            private Integer innerSeq;
            private List<String> corners;

            public String getProductCode() {
                return productCode;
            }

            public void setProductCode(String productCode) {
                this.productCode = productCode;
            }

            public String getProductName() {
                return productName;
            }

            public void setProductName(String productName) {
                this.productName = productName;
            }

            public String getItemCode() {
                return itemCode;
            }

            public void setItemCode(String itemCode) {
                this.itemCode = itemCode;
            }

            public String getPictureUrl() {
                return pictureUrl;
            }

            public void setPictureUrl(String pictureUrl) {
                this.pictureUrl = pictureUrl;
            }

            public String getPictureUrl2() {
                return pictureUrl2;
            }

            public void setPictureUrl2(String pictureUrl2) {
                this.pictureUrl2 = pictureUrl2;
            }

            public String getPictureUrl3() {
                return pictureUrl3;
            }

            public void setPictureUrl3(String pictureUrl3) {
                this.pictureUrl3 = pictureUrl3;
            }

            public String getPictureUrl4() {
                return pictureUrl4;
            }

            public void setPictureUrl4(String pictureUrl4) {
                this.pictureUrl4 = pictureUrl4;
            }

            public String getFeaturePic() {
                return featurePic;
            }

            public void setFeaturePic(String featurePic) {
                this.featurePic = featurePic;
            }

            public String getAction() {
                return action;
            }

            public void setAction(String action) {
                this.action = action;
            }

            public String getPackageCode() {
                return packageCode;
            }

            public void setPackageCode(String packageCode) {
                this.packageCode = packageCode;
            }

            public Integer getType() {
                return type;
            }

            public void setType(Integer type) {
                this.type = type;
            }

            public String getReleaseYear() {
                return releaseYear;
            }

            public void setReleaseYear(String releaseYear) {
                this.releaseYear = releaseYear;
            }

            public Integer getTop() {
                return top;
            }

            public void setTop(Integer top) {
                this.top = top;
            }

            public Integer getIsFee() {
                return isFee;
            }

            public void setIsFee(Integer isFee) {
                this.isFee = isFee;
            }

            public Integer getPictureType() {
                return pictureType;
            }

            public void setPictureType(Integer pictureType) {
                this.pictureType = pictureType;
            }

            public String getCredits() {
                return credits;
            }

            public void setCredits(String credits) {
                this.credits = credits;
            }

            public Integer getInnerSeq() {
                return innerSeq;
            }

            public void setInnerSeq(Integer innerSeq) {
                this.innerSeq = innerSeq;
            }

            public List<String> getCorners() {
                return corners;
            }

            /**
             * Stores the given list reference itself, not a copy.
             */
            public void setCorners(List<String> corners) {
                this.corners = corners;
            }

            /**
             * Covers every field of this class. Quoted fields print 'null' when unset, while boxed
             * numbers print null without quotes.
             */
            @Override
            public String toString() {
                return "TitleListBean{" +
                        "productCode='" + productCode + '\'' +
                        ", productName='" + productName + '\'' +
                        ", itemCode='" + itemCode + '\'' +
                        ", pictureUrl='" + pictureUrl + '\'' +
                        ", pictureUrl2='" + pictureUrl2 + '\'' +
                        ", pictureUrl3='" + pictureUrl3 + '\'' +
                        ", pictureUrl4='" + pictureUrl4 + '\'' +
                        ", featurePic='" + featurePic + '\'' +
                        ", action='" + action + '\'' +
                        ", packageCode='" + packageCode + '\'' +
                        ", type=" + type +
                        ", releaseYear='" + releaseYear + '\'' +
                        ", top=" + top +
                        ", isFee=" + isFee +
                        ", pictureType=" + pictureType +
                        ", credits='" + credits + '\'' +
                        ", innerSeq=" + innerSeq +
                        ", corners=" + corners +
                        '}';
            }
        }
    }
}
