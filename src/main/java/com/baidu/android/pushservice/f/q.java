/*
 * Runnable that checks the network through com.baidu.frontia.base.b.a.b with the sender's a_4.
 * When the check passes, it calls sender.b with the stored flag and sets sender.c_3 to false;
 * otherwise it may log.
 */
package com.baidu.android.pushservice.f;

import com.baidu.android.pushservice.a_2;

class q implements Runnable {

    final p sender;

    final boolean flag;

    q(p sender, boolean flag) {
        this.sender = sender;
        this.flag = flag;
    }

    // Sends only when the network is available, otherwise just logs it.
    @Override
    public void run() {
        if (!com.baidu.frontia.base.b.a.b(this.sender.a_4)) {
            if (a_2.a(this.sender.a_4)) {
                com.baidu.frontia.base.a.a.a.d("Statistics-BaseSender", "Network is not reachable!");
            }
        } else {
            this.sender.b(this.flag);
            this.sender.c_3 = false;
        }
    }
}
