package SOA.YxProGlob.UserPool;

/**
 * 统一查询帅选条件
 */
public class InitTyCxTj {
    /**
     * js路径
     */
    private String jsPath = null;

    /**
     * select option
     */
    private String bb = null;
    /**
     * select option
     */
    private String tx = null;

    /**
     * @return the jsPath
     */
    public String getJsPath() {
        // All three fields start as null, so each getter returns null until its setter has run. No
        // setter checks or trims its value.
        return jsPath;
    }

    /**
     * @param jsPath the jsPath to set
     */
    public void setJsPath(String jsPath) {
        this.jsPath = jsPath;
    }

    /**
     * @return the bb
     */
    public String getBb() {
        return bb;
    }

    /**
     * @param bb the bb to set
     */
    public void setBb(String bb) {
        this.bb = bb;
    }

    /**
     * @return the tx
     */
    public String getTx() {
        return tx;
    }

    /**
     * @param tx the tx to set
     */
    public void setTx(String tx) {
        this.tx = tx;
    }

}
