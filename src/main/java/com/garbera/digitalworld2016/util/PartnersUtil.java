/*
 * A fixed array of four image addresses; nothing here loads or rotates them.
 */
package com.garbera.digitalworld2016.util;

/**
 * Image addresses of the event's partners, one of which HomeFragment shows at a time.
 */
public class PartnersUtil {

    /**
     * Valid indexes run from 0 to 3; an index of partners.length or more throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final String[] partners = {
            "http://www.event-site.example/assets/media/partners/partner_01.png",
            "http://www.event-site.example/assets/media/partners/partner_02.png",
            "http://www.event-site.example/assets/media/partners/partner_03.png",
            "http://www.event-site.example/assets/media/partners/partner_04.png"
    };
}
