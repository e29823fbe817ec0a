/*
 * Serializable holder mirroring one JSON control message, with page position, file and window
 * details as in the sample below. Field names start with capitals to match its keys and each
 * nested object has its own nested class, so a mapper binding by field name can fill them
 * directly; accessors follow the field names except for getMd5 and setMd5.
 */
package com.torletia.app.model;

import java.io.Serializable;
import java.util.List;

public class ControlData implements Serializable {


    /**
     * PageIndex : 1
     * PageCount : 26
     * FileMd5 : fcec1a903c2297d14da38974f4d5c8c1
     * PptPageDetails : [{"Left":-404700000,"Top":-966305,"Width":100586560,"Height":57572832,"PageRow":1,"PageCol":1,"PageIndex":1,"PageTitle":"MIxedTitle"},{"Left":-120059,"Top":-111906,"Width":59924280,"Height":42909666,"PageRow":1,"PageCol":2,"PageIndex":1,"PageTitle":""},{"Left":10431200,"Top":12532626,"Width":47334400,"Height":4903586,"PageRow":1,"PageCol":3,"PageIndex":1,"PageTitle":""},{"Left":0,"Top":0,"Width":108000000,"Height":61875000,"PageRow":2,"PageCol":1,"PageIndex":2,"PageTitle":""},{"Left":108000000,"Top":0,"Width":108000000,"Height":61875000,"PageRow":2,"PageCol":2,"PageIndex":2,"PageTitle":""},{"Left":216000000,"Top":0,"Width":108000000,"Height":61875000,"PageRow":2,"PageCol":3,"PageIndex":2,"PageTitle":""},{"Left":0,"Top":61875000,"Width":108000000,"Height":61875000,"PageRow":3,"PageCol":1,"PageIndex":3,"PageTitle":""},{"Left":108000000,"Top":61875000,"Width":108000000,"Height":61875000,"PageRow":3,"PageCol":2,"PageIndex":3,"PageTitle":""},{"Left":216000000,"Top":61875000,"Width":108000000,"Height":61875000,"PageRow":3,"PageCol":3,"PageIndex":3,"PageTitle":""},{"Left":0,"Top":123750000,"Width":108000000,"Height":61875000,"PageRow":4,"PageCol":1,"PageIndex":4,"PageTitle":""},{"Left":108000000,"Top":123750000,"Width":108000000,"Height":61875000,"PageRow":4,"PageCol":2,"PageIndex":4,"PageTitle":""},{"Left":216000000,"Top":123750000,"Width":108000000,"Height":61875000,"PageRow":4,"PageCol":3,"PageIndex":4,"PageTitle":""}]
     * ContectId : feb12af9-edca-4031-9746-bdf1b8ba7d9a
     * AppType : 1
     * FileTarget :
     * MainWindow : {"Hwnd":{"value":331878},"Title":"Regional Projects evolution","InMN":false}
     * StartToken : START_TOKEN_PLACEHOLDER
     * OtherWindows : []
     */

    private int PageIndex;
    private int PageCount;
    /**
     * Matches the FileMd5 key, yet its accessors are getMd5 and setMd5.
     */
    private String FileMd5;
    private String ContectId;
    private String AppType;
    private String FileTarget;
    /**
     * Holds the nested MainWindow object, whose Hwnd is nested one level deeper.
     */
    private MainWindowBean MainWindow;
    private String StartToken;
    /**
     * Wildcard list, so the element type is whatever fills it; the sample shows an empty array.
     */
    private List<?> OtherWindows;
    /**
     * One element per entry of the PptPageDetails array, whose sample entries carry Left, Top,
     * Width, Height, PageRow, PageCol, PageIndex and PageTitle; the setter stores the list given,
     * without copying it.
     */
    private List<PptPageDetail> PptPageDetails;

    public int getPageCount() {
        return PageCount;
    }

    public void setPageCount(int PageCount) {
        this.PageCount = PageCount;
    }

    public int getPageIndex() {
        return PageIndex;
    }

    public void setPageIndex(int PageIndex) {
        this.PageIndex = PageIndex;
    }

    public String getMd5() {
        return FileMd5;
    }

    public void setMd5(String Md5) {
        this.FileMd5 = Md5;
    }

    public List<PptPageDetail> getPptPageDetails() {
        return PptPageDetails;
    }

    public void setPptPageDetails(List<PptPageDetail> PptPageDetails) {
        this.PptPageDetails = PptPageDetails;
    }

    public String getContectId() {
        return ContectId;
    }

    public void setContectId(String ContectId) {
        this.ContectId = ContectId;
    }

    public String getAppType() {
        return AppType;
    }

    public void setAppType(String AppType) {
        this.AppType = AppType;
    }

    public String getFileTarget() {
        return FileTarget;
    }

    public void setFileTarget(String FileTarget) {
        this.FileTarget = FileTarget;
    }

    public MainWindowBean getMainWindow() {
        return MainWindow;
    }

    public void setMainWindow(MainWindowBean MainWindow) {
        this.MainWindow = MainWindow;
    }

    public String getStartToken() {
        return StartToken;
    }

    public void setStartToken(String StartToken) {
        this.StartToken = StartToken;
    }

    public List<?> getOtherWindows() {
        return OtherWindows;
    }

    public void setOtherWindows(List<?> OtherWindows) {
        this.OtherWindows = OtherWindows;
    }

    /**
     * Maps the MainWindow object; it implements Serializable so a ControlData holding it can go
     * through Java serialization.
     */
    public static class MainWindowBean implements Serializable {
        /**
         * Hwnd : {"value":331878}
         * Title : Regional Projects evolution
         * InMN : false
         */

        private HwndBean Hwnd;
        private String Title;
        private boolean InMN;

        public HwndBean getHwnd() {
            return Hwnd;
        }

        public void setHwnd(HwndBean Hwnd) {
            this.Hwnd = Hwnd;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public boolean isInMN() {
            return InMN;
        }

        public void setInMN(boolean InMN) {
            this.InMN = InMN;
        }

        /**
         * The handle is its own class because the sample nests it as an object with a single value
         * key rather than a bare number.
         */
        public static class HwndBean implements Serializable {
            /**
             * value : 331878
             */

            private int value;

            /**
             * Held as a 32-bit int, so only handles within int range fit.
             */
            public int getValue() {
                return value;
            }

            public void setValue(int value) {
                this.value = value;
            }
        }
    }
}
