/*
 * Holds the display text for a memory-leak page: a title, a header, the content and headings for
 * up to six named boxes. Values enter through one of the constructors or the setters, and the
 * getters return them unchanged. Any field that a constructor does not take stays null until its
 * setter is called.
 */
package com.welnomex.ve.memory;

import java.io.Serializable;

public class LeakConfig implements Serializable {
    private String pageTitle_;
    private String pageHeader_;
    private String pageContent_;
    private String optionBoxHeader_;
    private String menuBoxHeader_;
    private String filterBoxHeader_;
    private String mgmtBoxHeader_;
    private String propBoxHeader_;
    private String resultsBoxHeader_;

    public String getPageTitle() { return pageTitle_;}
    public String getPageHeader() { return pageHeader_;}
    public String getPageContent() { return pageContent_;}
    public String getOptionBoxHeader() { return optionBoxHeader_;}
    public String getMenuBoxHeader() { return menuBoxHeader_;}
    public String getFilterBoxHeader() { return filterBoxHeader_;}
    public String getMgmtBoxHeader() { return mgmtBoxHeader_;}
    public String getPropBoxHeader() { return propBoxHeader_;}
    public String getResultsBoxHeader() { return resultsBoxHeader_;}

    public void setPageTitle(String val) { pageTitle_ = val; }
    public void setPageHeader(String val) { pageHeader_ = val; }
    public void setPageContent(String val) { pageContent_ = val; }
    public void setOptionBoxHeader(String val) { optionBoxHeader_ = val; }
    public void setMenuBoxHeader(String val) { menuBoxHeader_ = val; }
    public void setFilterBoxHeader(String val) { filterBoxHeader_ = val; }
    public void setMgmtBoxHeader(String val) { mgmtBoxHeader_ = val; }
    public void setPropBoxHeader(String val) { propBoxHeader_ = val; }
    public void setResultsBoxHeader(String val) { resultsBoxHeader_ = val; }

    /**
     * Leaves every field null, so each value has to be supplied through a setter.
     */
    public LeakConfig() {    }

    /**
     * Sets only the page text and the option-box heading; the menu, filter, management, property
     * and results headings stay null.
     */
    public LeakConfig(String title, String header, String content, String optionHeader) {
        this.pageTitle_ = title;
        this.pageHeader_ = header;
        this.pageContent_ = content;
        optionBoxHeader_ = optionHeader;
    }

    /**
     * The management heading comes before the menu heading in the parameter list, so callers must
     * pass them in that order. The option, filter, property and results headings stay null.
     */
    public LeakConfig(String title, String header, String content, String mgmtHeader, String menuHeader) {
        this.pageTitle_ = title;
        this.pageHeader_ = header;
        this.pageContent_ = content;
        this.menuBoxHeader_ = menuHeader;
        this.mgmtBoxHeader_ = mgmtHeader;
    }

    /**
     * Sets the menu, filter, property and results headings but leaves the option and management
     * headings null.
     */
    public LeakConfig(String title, String header, String content, String menuHeader, String filterHeader,
            String propHeader, String resultsHeader) {
        this.pageTitle_ = title;
        this.pageHeader_ = header;
        this.pageContent_ = content;
        this.menuBoxHeader_ = menuHeader;
        this.filterBoxHeader_ = filterHeader;
        this.propBoxHeader_ = propHeader;
        this.resultsBoxHeader_ = resultsHeader;
    }
}
