package com.torletia.app.files;

import static org.junit.Assert.assertEquals;

import com.torletia.app.model.LocalFile;
import com.torletia.app.model.LocalTypeData;
import com.torletia.app.utils.FileHelper2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import data.LocalTypeDataRepository;

/** The rule under the local files: a file's type comes from its name, and each type has its tab. */
@RunWith(RobolectricTestRunner.class)
public class FileTypeRulesTest {

    @Test
    public void typeComesFromTheNameAndDecidesTheTab() {
        String[] names = {"讲义.PDF", "第一课.pptx", "成绩.xlsx", "作业.docx", "说明.txt", "实验.mp4", "朗读.mp3",
                "板书.jpg", "课堂.html", "资料.zip"};
        int[] types = {1, 1, 1, 1, 1, 2, 2, 3, 6, 5};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], types[i], FileHelper2.getFileType(names[i]));
            LocalFile file = new LocalFile();
            file.setFileName(names[i]);
            file.setType(FileHelper2.getFileType(names[i]));
            file.setUserId("u-1");
            file.setYearAndMouth("2024年05月");
            file.save();
        }
        LocalFile link = new LocalFile();
        link.setUrl("https://www.example.org/lesson/3");
        link.setType(4);
        link.setUserId("u-1");
        link.setYearAndMouth("2024年05月");
        link.save();

        // Tabs: all, documents, audio/video, pictures, links, other (html and unknown types).
        ArrayList<LocalTypeData> tabs = LocalTypeDataRepository.getTypeDataList("u-1");
        int[] counts = {11, 5, 2, 1, 1, 2};
        for (int tab = 0; tab < counts.length; tab++) {
            assertEquals(tabs.get(tab).getName(), counts[tab], tabs.get(tab).getCount());
        }
        HashMap<String, List<LocalFile>> other = LocalTypeDataRepository.getFilesByType(5, "u-1");
        assertEquals(2, other.get("2024年05月").size());
        assertEquals(0, LocalTypeDataRepository.getTypeDataList("u-2").get(0).getCount());
    }
}
