/*
 * Builds the user section of the inspection report. innerRun gathers the database's users as of
 * the report's creation time and stores them in the shared content. It then sets each user's
 * table-count growth against the earlier counts kept in the database's extra data. onFail records
 * a failure in the same section's metadata.
 */
package com.norrolix.agent.plugin.inspect.tasks;

import com.norrolix.agent.plugin.gather.DatabaseUserGather;
import com.norrolix.agent.plugin.gather.model.gatherData.DatabaseUser;
import com.norrolix.agent.plugin.inspect.model.InspectDatabase;
import com.norrolix.agent.plugin.inspect.model.InspectShowableTask;

import java.util.Collections;
import java.util.List;

public class UserTask extends BaseGroupTask {

    public UserTask(TaskMetaData metaData) {
        super(metaData, InspectShowableTask.TASK_USER.getTaskName());
    }

    @Override
    protected boolean skip() {
        if (this.isShadow() || this.isBp() || this.isMp()) {
            return true;
        }
        return false;
    }

    @Override
    protected void innerRun() throws Exception {
        // Set before gathering, so the section is already enabled if a later step throws.
        this.content.userMeta.enable = true;

        InspectDatabase db = this.getMetaData().getDb();

        List<DatabaseUser> dbUsers = new DatabaseUserGather().getUserList(db, this.getMetaData().getNow().getTime());

        // A null result becomes an empty list, so the growth loop below never meets null.
        this.content.userList = dbUsers != null ? dbUsers : Collections.emptyList();

        InspectDatabase.Extra extra = db.getExtra();
        // A user missing from userTablesMap counts as having 0 previous tables. Example: 12 tables
        // now against 10 before gives +2; a new user with 12 tables gives +12.
        this.content.userList.forEach(user -> {
            int prevTableNum = 0;
            if (extra != null && extra.userTablesMap != null) {
                prevTableNum = extra.userTablesMap.getOrDefault(user.getUserName(), 0);
            }
            user.setTableNumIncre(user.getTableNum() - prevTableNum);
        });
    }

    @Override
    protected void onFail(Exception e, boolean unsupport) {
        this.content.userMeta.unsupport = unsupport;
        this.content.userMeta.error = true;
        this.content.userMeta.errorMsg = e.getMessage();
    }

}
