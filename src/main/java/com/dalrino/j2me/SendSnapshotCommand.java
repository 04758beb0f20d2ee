/*
 * An ActionTask prompting with only the send-info header and footer, no time window; when run, it
 * passes the stored bytes, snapshot and GMT hour to AppController.sendAssistanceAt.
 */
package com.dalrino.j2me;

import unnamed.DataSink;

final class SendSnapshotCommand extends ActionTask
   {
      private final byte[] data;
      private final DataSink snapshot;
      private final int gmtHour;

      public SendSnapshotCommand(byte[] data, DataSink snapshot, int gmtHour)
      {
         super(new StringBuffer().append(Strings.translate(ConfigKeys.SEND_INFO_HEADER)).append(Strings.translate(ConfigKeys.SEND_INFO_FOOTER)).toString());
         this.data = data;
         this.snapshot = snapshot;
         this.gmtHour = gmtHour;
      }

      final void run()
      {
         AppController.sendAssistanceAt(data, snapshot, gmtHour);
      }
   }
