package com.norrolix.agent.plugin.gather.model.backup.offline;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 脱机读取备份集信息：path是一个备份集目录，或是存放多个备份集目录的目录。
 */
public class BackupService {

	/**
	 * A folder that holds plain files is one backup set; a folder that holds only folders gives one
	 * backup set per sub-folder. A missing path gives an empty list.
	 */
	public List<BackupSet> getBackupSets(String path, RmanConfigure rmanConfigure) {
		List<BackupSet> backupSets = new ArrayList<BackupSet>();
		File dir = new File(path);
		File[] files = dir.listFiles();
		if (files == null) {
			return backupSets;
		}
		boolean hasFile = false;
		for (File file : files) {
			hasFile |= file.isFile();
		}
		if (hasFile) {
			backupSets.add(getBackupSet(dir));
		} else {
			for (File file : files) {
				backupSets.add(getBackupSet(file));
			}
		}
		return backupSets;
	}

	private BackupSet getBackupSet(File dir) {
		BackupSet backupSet = new BackupSet();
		backupSet.setName(dir.getName());
		backupSet.setPath(dir.getAbsolutePath());
		long time = dir.lastModified();
		File[] files = dir.listFiles();
		for (File file : files == null ? new File[0] : files) {
			if (file.isFile()) {
				backupSet.setFileCount(backupSet.getFileCount() + 1);
				backupSet.setSize(backupSet.getSize() + file.length());
				time = Math.max(time, file.lastModified());
			}
		}
		backupSet.setTime(time);
		return backupSet;
	}
}
