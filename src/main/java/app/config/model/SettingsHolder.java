package app.config.model;

/**
 * 一条公告：url 为公告的键，pageNumber 为排序号，pageTotal 为展示规则（1001/1002/1003），
 * rows 为 1003 规则的最多展示次数，columns 为按钮（1 退出游戏，2 下一条）。
 */
public class SettingsHolder {
    private String url;
    private String title;
    private String subtitle;
    private int pageNumber;
    private int pageTotal;
    private int rows;
    private int columns;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public int getPageTotal() {
        return pageTotal;
    }

    public void setPageTotal(int pageTotal) {
        this.pageTotal = pageTotal;
    }

    public int getRows() {
        return rows;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    public int getColumns() {
        return columns;
    }

    public void setColumns(int columns) {
        this.columns = columns;
    }
}
