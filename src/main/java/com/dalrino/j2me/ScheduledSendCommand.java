/*
 * An ActionTask whose prompt tells the user the sending hours for their time zone; when run, it
 * passes the stored bytes, snapshot and GMT hour to AppController.sendAssistanceAt.
 */
package com.dalrino.j2me;

import unnamed.DataSink;
import unnamed.Settings;

final class ScheduledSendCommand extends ActionTask
   {
      private final byte[] data;
      private final DataSink snapshot;
      private final int gmtHour;

      /**
       * The prompt is built once here from Settings.getTimeZoneOffset(), so a later change of
       * offset does not alter it; the three arguments are kept only for run.
       */
      public ScheduledSendCommand(byte[] data, DataSink snapshot, int gmtHour)
      {
         // The window shown is offset+1 to offset+13, wrapped into 0 to 23. For
         // example, offset 3 shows 4:00 - 16:00 and offset 12 shows 13:00 - 1:00.
         super(new StringBuffer()
                  .append(Strings.translate(ConfigKeys.SEND_INFO_HEADER))
                  .append(Settings.getTimeZoneOffset() + 1 >= 0 ? (Settings.getTimeZoneOffset() + 1) < 24 ? (Settings.getTimeZoneOffset() + 1) : Settings.getTimeZoneOffset() - 23 : Settings.getTimeZoneOffset() + 25)
                  .append(":00 - ")
                  .append(Settings.getTimeZoneOffset() > 0 ? (Settings.getTimeZoneOffset() + 13) < 24 ? (Settings.getTimeZoneOffset() + 13) : Settings.getTimeZoneOffset() - 11 : Settings.getTimeZoneOffset() + 13)
                  .append(":00, your time\n")
                  .append(Strings.translate(ConfigKeys.SEND_INFO_FOOTER)).toString());
         this.data = data;
         this.snapshot = snapshot;
         this.gmtHour = gmtHour;
      }

      final void run()
      {
         AppController.sendAssistanceAt(data, snapshot, gmtHour);
      }
   }
