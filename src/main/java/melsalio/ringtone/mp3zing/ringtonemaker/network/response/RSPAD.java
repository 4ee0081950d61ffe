package melsalio.ringtone.mp3zing.ringtonemaker.network.response;

import java.util.List;

/**
 * The cross-ads answer: which ad network to use, with its ids, and the apps to promote.
 */
public class RSPAD {
    Adids adids;
    List<Datum> data;

    public Adids getAdids() {
        return adids;
    }

    public List<Datum> getData() {
        return data;
    }

    public static class Adids {
        String adtype;
        String admobBannerid;
        String admobFullid;
        String startappAppid;

        public String getAdtype() {
            return adtype;
        }

        public String getAdmobBannerid() {
            return admobBannerid;
        }

        public String getAdmobFullid() {
            return admobFullid;
        }

        public String getStartappAppid() {
            return startappAppid;
        }
    }

    /**
     * name and description are the Vietnamese texts, nameEn and descriptionEn the English ones.
     */
    public static class Datum {
        String name;
        String nameEn;
        String description;
        String descriptionEn;
        String icon;
        String link;

        public String getName() {
            return name;
        }

        public String getNameEn() {
            return nameEn;
        }

        public String getDescription() {
            return description;
        }

        public String getDescriptionEn() {
            return descriptionEn;
        }

        public String getIcon() {
            return icon;
        }

        public String getLink() {
            return link;
        }
    }
}
