/*
 * Models a nested response as plain getter and setter classes: RefreshRootBean holds a RootBean,
 * whose DataBean holds a list of BusBean entries. Every leaf value is a String with no default, so
 * any field that is never set stays null, and a caller walking root, then data, then bus must
 * null-check each level. Setters store what they are given, with no check, conversion or copy.
 */
package top.ixmero.decide.bean;

import java.util.List;

public class RefreshRootBean {

    /**
     * Null until setRoot is called, because getRoot creates nothing on demand.
     */
    private RootBean root;

    public RootBean getRoot() {
        return root;
    }

    public void setRoot(RootBean root) {
        this.root = root;
    }

    /**
     * Static nested, so it can be created without a RefreshRootBean instance; the same holds for
     * DataBean and BusBean below.
     */
    public static class RootBean {
        private DataBean data;
        private String encrypt;
        private String lid;
        private String message;
        /**
         * num and status are kept as text, so any numeric test on them must parse them first, and
         * parsing null or non-numeric text throws.
         */
        private String num;
        private String status;

        /**
         * Returns null when no DataBean was set, so a chained getData().getBus() needs a guard.
         */
        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        public String getEncrypt() {
            return encrypt;
        }

        public void setEncrypt(String encrypt) {
            this.encrypt = encrypt;
        }

        public String getLid() {
            return lid;
        }

        public void setLid(String lid) {
            this.lid = lid;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public static class DataBean {
            /**
             * Stored and returned as the same reference, so edits made through getBus change this
             * bean's list; null until setBus is called.
             */
            private List<BusBean> bus;

            public List<BusBean> getBus() {
                return bus;
            }

            public void setBus(List<BusBean> bus) {
                this.bus = bus;
            }

            /**
             * Holds fifteen String fields behind matching getters and setters, and none is parsed,
             * so any arithmetic on one needs an explicit conversion that throws on null or
             * non-numeric text.
             */
            public static class BusBean {
                // Field names match the keys of the JSON response
                private String gt;
                private String id;
                private String lt;
                private String ns;
                private String nsd;
                private String nsn;
                private String nsrt;
                private String nst;
                private String sd;
                private String srt;
                private String st;
                private String t;
                private String ut;
                private String x;
                private String y;


                public String getGt() {
                    return gt;
                }

                public void setGt(String gt) {
                    this.gt = gt;
                }

                /**
                 * Kept as text, so entries are compared by id with equals rather than ==.
                 */
                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getLt() {
                    return lt;
                }

                public void setLt(String lt) {
                    this.lt = lt;
                }

                public String getNs() {
                    return ns;
                }

                public void setNs(String ns) {
                    this.ns = ns;
                }

                public String getNsd() {
                    return nsd;
                }

                public void setNsd(String nsd) {
                    this.nsd = nsd;
                }

                public String getNsn() {
                    return nsn;
                }

                public void setNsn(String nsn) {
                    this.nsn = nsn;
                }

                public String getNsrt() {
                    return nsrt;
                }

                public void setNsrt(String nsrt) {
                    this.nsrt = nsrt;
                }

                public String getNst() {
                    return nst;
                }

                public void setNst(String nst) {
                    this.nst = nst;
                }

                public String getSd() {
                    return sd;
                }

                public void setSd(String sd) {
                    this.sd = sd;
                }

                public String getSrt() {
                    return srt;
                }

                public void setSrt(String srt) {
                    this.srt = srt;
                }

                public String getSt() {
                    return st;
                }

                public void setSt(String st) {
                    this.st = st;
                }

                public String getT() {
                    return t;
                }

                public void setT(String t) {
                    this.t = t;
                }

                public String getUt() {
                    return ut;
                }

                public void setUt(String ut) {
                    this.ut = ut;
                }

                public String getX() {
                    return x;
                }

                public void setX(String x) {
                    this.x = x;
                }

                public String getY() {
                    return y;
                }

                public void setY(String y) {
                    this.y = y;
                }
            }
        }
    }
}
