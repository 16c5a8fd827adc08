// Part of the org.cocos2d engine stand-in (stubs/): a node that shows a string.
package org.cocos2d.protocols;

public interface CCLabelProtocol {
    void setString(String s);

    String getString();
}
