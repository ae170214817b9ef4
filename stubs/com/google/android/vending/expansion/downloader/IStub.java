// Stand-in for the Play expansion downloader library's IStub: not the library. The client side of
// the connection between a download activity and the download service.
package com.google.android.vending.expansion.downloader;

import android.content.Context;
import android.os.Messenger;

public interface IStub {
    Messenger getMessenger();

    void connect(Context c);

    void disconnect(Context c);
}
