package com.vivo.unionsdk.open;

import java.util.List;

/**
 * Stand-in for the vivo union SDK's missed-order handler; the list holds OrderResultInfo.
 */
public interface MissOrderEventHandler {
    void process(List list);
}
