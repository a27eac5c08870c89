/*
 * Lets the user pick a UTC offset from two linked wheels, first a continent and then a region, and
 * hands the offset back as text to the activity that started it. onCreate reads the last continent
 * and region indices from shared preferences. It then picks one of three comma-separated tables by
 * the default locale and parses it into parallel arrays of names and offsets. Next it shows the
 * restored offset in the edit field and attaches listeners to both wheels. The two int fields are
 * the state shared by onCreate, the listeners (which are given this activity) and saveSelection,
 * which the cancel handler and the accepting branch of the OK handler call before finishing.
 */
package cydavio.LukjamMiraculousEstimateDivination;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import cydavio.myWheel.ArrayWheelAdapter;
import cydavio.myWheel.WheelView;

import java.util.Locale;

/**
 * Called for a result: onTZOK sets RESULT_OK with the chosen offset, while onTZCancel sets no
 * result at all.
 */
public class actTZone extends Activity {
    /**
     * Index of the continent in the parsed table and index of the region within that continent.
     * Both are restored in onCreate and written back by saveSelection. They index whichever
     * locale's arrays onCreate built, so they must fall inside that table's bounds.
     */
    int selectedContinent=0, selectedCountry=0;
    /**
     * Each element describes one continent: its name first, then alternating region names and UTC
     * offsets in hours as decimal strings, all separated by commas. There are six elements,
     * matching the fixed size of the arrays in onCreate. The stored indices are used whatever the
     * language, so element order and region order carry the meaning of a saved choice.
     */
    private String[] traditionalChineseZones = {
            "\u4e9e\u6d32,\u4e2d\u570b,8,\u963f\u5bcc\u6c57,4.5,\u963f\u806f\u914b,4,\u963f\u66fc,4,\u963f\u585e\u62dc\u7586,4,\u5df4\u57fa\u65af\u5766,5,\u5df4\u52d2\u65af\u5766,2,\u5df4\u6797,3,\u4e0d\u4e39,6,\u671d\u9bae,9,\u6771\u5e1d\u6c76,8,\u4fc4\u7f85\u65af\u6771\u4e94\u5340,5,\u4fc4\u7f85\u65af\u6771\u516b\u5340,8,\u4fc4\u7f85\u65af\u6771\u4e5d\u5340,9,\u4fc4\u7f85\u65af\u6771\u516d\u5340,6,\u4fc4\u7f85\u65af\u6771\u4e03\u5340,7,\u4fc4\u7f85\u65af\u6771\u5341\u5340,10,\u4fc4\u7f85\u65af\u6771\u5341\u4e00\u5340,11,\u83f2\u5f8b\u8cd3,8,\u683c\u9b6f\u5409\u4e9e,5,\u54c8\u85a9\u514b\u65af\u5766\u6771\u90e8,5,\u54c8\u85a9\u514b\u65af\u5766\u897f\u90e8,4,\u97d3\u570b,9,\u5409\u723e\u5409\u65af\u65af\u5766,5,\u67ec\u57d4\u5be8,7,\u5361\u5854\u723e,3,\u79d1\u5a01\u7279,3,\u8001\u64be,7,\u9ece\u5df4\u5ae9,2,\u99ac\u723e\u4ee3\u592b,5,\u99ac\u4f86\u897f\u4e9e,8,\u8499\u53e4,8,\u5b5f\u52a0\u62c9,6,\u7dec\u7538,6.5,\u5c3c\u6cca\u723e,5.75,\u65e5\u672c,9,\u8cfd\u666e\u52d2\u65af,2,\u6c99\u70cf\u5730\u963f\u62c9\u4f2f,3,\u65af\u91cc\u862d\u5361,5.5,\u5854\u5409\u514b\u65af\u5766,5,\u6cf0\u570b,7,\u571f\u8033\u5176,2,\u571f\u5eab\u66fc\u65af\u5766,5,\u6c76\u840a,8,\u70cf\u8332\u5225\u514b\u65af\u5766,5,\u932b\u91d1,5.5,\u65b0\u52a0\u5761,8,\u6558\u5229\u4e9e,2,\u4e9e\u7f8e\u5c3c\u4e9e,4,\u8449\u9580,3,\u4f0a\u62c9\u514b,3,\u4f0a\u6717,3.5,\u4ee5\u8272\u5217,2,\u5370\u5ea6,5.5,\u5370\u5c3c,7,\u7d04\u65e6,2,\u8d8a\u5357,7",
            "\u6b50\u6d32,\u963f\u723e\u5df4\u5c3c\u4e9e,1,\u611b\u723e\u862d,0,\u611b\u6c99\u5c3c\u4e9e,2,\u5b89\u9053\u723e,0,\u5967\u5730\u5229,1,\u767d\u4fc4\u7f85\u65af,2,\u4fdd\u52a0\u5229\u4e9e,2,\u6bd4\u5229\u6642,1,\u51b0\u5cf6,0,\u6ce2\u9ed1,1,\u6ce2\u862d,1,\u4e39\u9ea5,1,\u5fb7\u570b,1,\u4fc4\u7f85\u65af\u6771\u4e8c\u5340,2,\u4fc4\u7f85\u65af\u6771\u4e09\u5340,3,\u4fc4\u7f85\u65af\u6771\u56db\u5340,4,\u6cd5\u570b,1,\u68b5\u8482\u5ca1,1,\u82ac\u862d,2,\u8377\u862d,1,\u6377\u514b,1,\u514b\u7f85\u5730\u4e9e,1,\u62c9\u812b\u7dad\u4e9e,2,\u7acb\u9676\u5b9b,2,\u5217\u652f\u6566\u58eb\u767b,1,\u76e7\u68ee\u5821,1,\u7f85\u99ac\u5c3c\u4e9e,2,\u99ac\u723e\u4ed6,1,\u99ac\u5176\u9813,1,\u83ab\u723e\u9054\u74e6,2,\u6469\u7d0d\u54e5,1,\u632a\u5a01,1,\u8461\u8404\u7259,0,\u745e\u5178,1,\u745e\u58eb,1,\u585e\u723e\u7dad\u4e9e\u548c\u9ed1\u5c71,1,\u8056\u99ac\u529b\u8afe,1,\u65af\u6d1b\u4f10\u514b,1,\u65af\u6d1b\u6587\u5c3c\u4e9e,1,\u70cf\u514b\u862d\u6771\u90e8,3,\u70cf\u514b\u862d\u897f\u90e8,2,\u897f\u73ed\u7259,1,\u5e0c\u81d8,2,\u5308\u7259\u5229,1,\u7fa9\u5927\u5229,1,\u82f1\u570b,0",
            "\u5317\u7f8e\u6d32,\u683c\u9675\u862d(\u4e39),-3,\u52a0\u62ff\u5927\u5927\u897f\u6d0b\u6642\u5340,-4,\u52a0\u62ff\u5927\u6771\u90e8\u6642\u5340,-5,\u52a0\u62ff\u5927\u7d10\u82ac\u862d\u6642\u5340,-3.5,\u52a0\u62ff\u5927\u5c71\u5340\u6642\u5340,-7,\u52a0\u62ff\u5927\u592a\u5e73\u6d0b\u6642\u5340,-8,\u52a0\u62ff\u5927\u4e2d\u592e\u6642\u5340,-6,\u7f8e\u570b\u963f\u62c9\u65af\u52a0,-9,\u7f8e\u570b\u6771\u90e8,-5,\u7f8e\u570b\u5c71\u5340,-7,\u7f8e\u570b\u897f\u5cb8,-8,\u7f8e\u570b\u4e2d\u90e8,-6",
            "\u4e2d\u5357\u7f8e\u6d32,\u963f\u6839\u5ef7,-3,\u963f\u9b6f\u5df4\u5cf6(\u8377),-4,\u5b89\u5824\u74dc\u53ca\u5df4\u723e\u5e03\u9054,-4,\u5df4\u5df4\u591a\u65af,-4,\u5df4\u54c8\u99ac,-5,\u5df4\u62c9\u572d,-3,\u5df4\u62ff\u99ac,-5,\u5df4\u897f\u6771\u90e8,-3,\u5df4\u897f\u8afe\u7f85\u5c3c\u4e9e,-2,\u5df4\u897f\u897f\u90e8,-5,\u5df4\u897f\u4e2d\u90e8,-4,\u767e\u6155\u5927\u7fa4\u5cf6(\u82f1),-4,\u6ce2\u591a\u9ece\u5404(\u7f8e),-4,\u73bb\u5229\u7dad\u4e9e,-4,\u4f2f\u5229\u8332,-6,\u591a\u660e\u5c3c\u52a0\u5171\u548c\u570b,-4,\u591a\u660e\u5c3c\u514b\u570b,-4,\u5384\u74dc\u591a\u723e,-5,\u6cd5\u5c6c\u572d\u4e9e\u90a3,-3,\u54e5\u502b\u6bd4\u4e9e,-5,\u54e5\u65af\u5927\u9ece\u52a0,-6,\u683c\u6797\u4f0d\u5fb7,-4,\u53e4\u5df4,-5,\u74dc\u5fb7\u7f85\u666e\u5cf6(\u6cd5),-4,\u572d\u4e9e\u90a3,-3,\u6d77\u5730,-5,\u8377\u5c6c\u5b89\u7684\u5217\u65af\u7fa4\u5cf6,-4,\u6d2a\u90fd\u62c9\u65af,-6,\u958b\u66fc\u7fa4\u5cf6(\u82f1),-5,\u99ac\u723e\u7dad\u7d0d\u65af(\u798f\u514b\u862d)\u7fa4\u5cf6,-3,\u99ac\u63d0\u5c3c\u514b\u5cf6(\u6cd5),-4,\u7f8e\u5c6c\u7dad\u723e\u4eac\u7fa4\u5cf6,-4,\u79d8\u9b6f,-5,\u58a8\u897f\u54e5\u6771\u90e8,-6,\u58a8\u897f\u54e5\u897f\u90e8,-8,\u58a8\u897f\u54e5\u4e2d\u90e8,-7,\u5c3c\u52a0\u62c9\u74dc,-5,\u85a9\u723e\u74e6\u591a,-6,\u8056\u57fa\u8328\u548c\u5c3c\u7dad\u65af,-4,\u8056\u76e7\u897f\u4e9e,-4,\u8056\u6587\u68ee\u7279\u683c\u6797\u7d0d\u4e01\u65af\u7fa4\u5cf6,-4,\u8607\u91cc\u5357,-3,\u7279\u7acb\u5c3c\u9054\u548c\u591a\u5df4\u54e5,-4,\u74dc\u5730\u99ac\u62c9,-6,\u59d4\u5167\u745e\u62c9,-4,\u70cf\u62c9\u572d,-3,\u7259\u8cb7\u52a0,-5,\u82f1\u5c6c\u7dad\u4eac\u7fa4\u5cf6,-4,\u667a\u5229,-4,\u5fa9\u6d3b\u7bc0\u5cf6,-5",
            "\u975e\u6d32,\u963f\u723e\u53ca\u5229\u4e9e,1,\u57c3\u53ca,2,\u57c3\u585e\u4fc4\u6bd4\u4e9e,3,\u5b89\u54e5\u62c9,1,\u8c9d\u5be7,1,\u535a\u8328\u74e6\u7d0d,2,\u4f2f\u57fa\u7d0d\u6cd5\u7d22,0,\u5e03\u9686\u8fea,2,\u8d64\u9053\u5e7e\u5167\u4e9e,1,\u591a\u54e5,0,\u5384\u7acb\u7279\u91cc\u4e9e,3,\u4f5b\u5f97\u89d2,-1,\u5ca1\u6bd4\u4e9e,0,\u525b\u679c,1,\u525b\u679c(\u91d1),1,\u5409\u5e03\u63d0,3,\u5e7e\u5167\u4e9e,0,\u5e7e\u5167\u4e9e\u6bd4\u7d39,0,\u52a0\u7d0d,0,\u52a0\u84ec,1,\u8f9b\u5df4\u5a01,2,\u5580\u9ea5\u9686,1,\u79d1\u6469\u7f85,3,\u8c61\u7259\u6d77\u5cb8,0,\u80af\u96c5,3,\u840a\u7d22\u6258,2,\u5229\u6bd4\u7406\u4e9e,0,\u5229\u6bd4\u4e9e,2,\u76e7\u65fa\u9054,2,\u99ac\u9054\u52a0\u65af\u52a0,3,\u99ac\u62c9\u7dad,2,\u99ac\u91cc,0,\u6bdb\u91cc\u6c42\u65af,4,\u8305\u5229\u5854\u5c3c\u4e9e,0,\u6469\u6d1b\u54e5,0,\u83ab\u4e09\u6bd4\u514b,2,\u7d0d\u7c73\u6bd4\u4e9e,2,\u5357\u975e,2,\u5c3c\u65e5\u723e,1,\u5c3c\u65e5\u5229\u4e9e,1,\u585e\u62c9\u91cc\u6602,0,\u585e\u5167\u52a0\u723e,0,\u585e\u820c\u8033,4,\u8056\u591a\u7f8e\u53ca\u666e\u6797\u897f\u6bd4\u5cf6,0,\u65af\u5a01\u58eb\u862d,2,\u8607\u4e39,2,\u7d22\u99ac\u91cc,3,\u5766\u6851\u5c3c\u4e9e,3,\u7a81\u5c3c\u65af,1,\u70cf\u5e72\u9054,3,\u897f\u6492\u54c8\u62c9,0,\u5c1a\u6bd4\u4e9e,2,\u4e4d\u5f97,1,\u4e2d\u975e\u5171\u548c\u570b,1",
            "\u5927\u6d0b\u6d32,\u57c3\u5c3c\u5a01\u6258\u514b\u5cf6,-12,\u6fb3\u5927\u5229\u4e9e\u6771\u90e8,10,\u6fb3\u5927\u5229\u4e9e\u897f\u90e8,8,\u6fb3\u5927\u5229\u4e9e\u4e2d\u90e8,9.5,\u5df4\u5e03\u4e9e\u65b0\u78ef\u5167\u4e9e,10,\u5317\u99ac\u5229\u5b89\u7d0d\u7fa4\u5cf6(\u7f8e),10,\u6cd5\u5c6c\u6ce2\u5229\u5c3c\u897f\u4e9e,-10,\u6590\u6fdf,12,\u95dc\u5cf6(\u7f8e),10,\u57fa\u88cf\u5df4\u65af,12,\u79d1\u514b\u7fa4\u5cf6(\u65b0),-10.5,\u99ac\u5229\u5b89\u7d0d\u7fa4\u5cf6,10,\u99ac\u7d39\u723e\u7fa4\u5cf6,12,\u7f8e\u5c6c\u85a9\u6469\u4e9e,-11,\u5bc6\u514b\u7f85\u5c3c\u897f\u4e9e,10,\u7459\u9b6f\u5171\u548c\u570b,12,\u6240\u7f85\u9580\u7fa4\u5cf6,11,\u6e6f\u52a0,13,\u5716\u74e6\u76e7,12,\u74e6\u52aa\u963f\u5716,11,\u897f\u85a9\u6469\u4e9e,-11,\u590f\u5a01\u5937(\u7f8e),-10,\u65b0\u8d6b\u91cc\u591a\u5c3c\u4e9e(\u6cd5),11,\u65b0\u897f\u862d,12,\u65b0\u897f\u862d\u67e5\u5854\u59c6\u7fa4\u5cf6,12.75,\u4e2d\u9014\u5cf6(\u7f8e),-11,\u570b\u969b\u65e5\u671f\u8b8a\u66f4\u7dda\uff08\u6771\uff09,-12,\u570b\u969b\u63db\u65e5\u7dda\uff08\u897f\uff09,12"};
    /**
     * Used only when the default locale formats exactly as "zh-CN". Its elements follow the same
     * continent order and the same name-then-offset layout as the other two tables.
     */
    private String[] simplifiedChineseZones = {
            "\u4e9a\u6d32,\u4e2d\u56fd,8,\u963f\u5bcc\u6c57,4.5,\u963f\u8054\u914b,4,\u963f\u66fc,4,\u963f\u585e\u62dc\u7586,4,\u5df4\u57fa\u65af\u5766,5,\u5df4\u52d2\u65af\u5766,2,\u5df4\u6797,3,\u4e0d\u4e39,6,\u671d\u9c9c,9,\u4e1c\u5e1d\u6c76,8,\u4fc4\u7f57\u65af\u4e1c\u4e94\u533a,5,\u4fc4\u7f57\u65af\u4e1c\u516b\u533a,8,\u4fc4\u7f57\u65af\u4e1c\u4e5d\u533a,9,\u4fc4\u7f57\u65af\u4e1c\u516d\u533a,6,\u4fc4\u7f57\u65af\u4e1c\u4e03\u533a,7,\u4fc4\u7f57\u65af\u4e1c\u5341\u533a,10,\u4fc4\u7f57\u65af\u4e1c\u5341\u4e00\u533a,11,\u83f2\u5f8b\u5bbe,8,\u683c\u9c81\u5409\u4e9a,5,\u54c8\u8428\u514b\u65af\u5766\u4e1c\u90e8,5,\u54c8\u8428\u514b\u65af\u5766\u897f\u90e8,4,\u97e9\u56fd,9,\u5409\u5c14\u5409\u65af\u65af\u5766,5,\u67ec\u57d4\u5be8,7,\u5361\u5854\u5c14,3,\u79d1\u5a01\u7279,3,\u8001\u631d,7,\u9ece\u5df4\u5ae9,2,\u9a6c\u5c14\u4ee3\u592b,5,\u9a6c\u6765\u897f\u4e9a,8,\u8499\u53e4,8,\u5b5f\u52a0\u62c9\u56fd,6,\u7f05\u7538,6.5,\u5c3c\u6cca\u5c14,5.75,\u65e5\u672c,9,\u585e\u6d66\u8def\u65af,2,\u6c99\u7279\u963f\u62c9\u4f2f,3,\u65af\u91cc\u5170\u5361,5.5,\u5854\u5409\u514b\u65af\u5766,5,\u6cf0\u56fd,7,\u571f\u8033\u5176,2,\u571f\u5e93\u66fc\u65af\u5766,5,\u6587\u83b1,8,\u4e4c\u5179\u522b\u514b\u65af\u5766,5,\u9521\u91d1,5.5,\u65b0\u52a0\u5761,8,\u53d9\u5229\u4e9a,2,\u4e9a\u7f8e\u5c3c\u4e9a,4,\u4e5f\u95e8,3,\u4f0a\u62c9\u514b,3,\u4f0a\u6717,3.5,\u4ee5\u8272\u5217,2,\u5370\u5ea6,5.5,\u5370\u5ea6\u5c3c\u897f\u4e9a,7,\u7ea6\u65e6,2,\u8d8a\u5357,7",
            "\u6b27\u6d32,\u963f\u5c14\u5df4\u5c3c\u4e9a,1,\u7231\u5c14\u5170,0,\u7231\u6c99\u5c3c\u4e9a,2,\u5b89\u9053\u5c14,0,\u5965\u5730\u5229,1,\u767d\u4fc4\u7f57\u65af,2,\u4fdd\u52a0\u5229\u4e9a,2,\u6bd4\u5229\u65f6,1,\u51b0\u5c9b,0,\u6ce2\u9ed1,1,\u6ce2\u5170,1,\u4e39\u9ea6,1,\u5fb7\u56fd,1,\u4fc4\u7f57\u65af\u4e1c\u4e8c\u533a,2,\u4fc4\u7f57\u65af\u4e1c\u4e09\u533a,3,\u4fc4\u7f57\u65af\u4e1c\u56db\u533a,4,\u6cd5\u56fd,1,\u68b5\u8482\u5188,1,\u82ac\u5170,2,\u8377\u5170,1,\u6377\u514b,1,\u514b\u7f57\u5730\u4e9a,1,\u62c9\u8131\u7ef4\u4e9a,2,\u7acb\u9676\u5b9b,2,\u5217\u652f\u6566\u58eb\u767b,1,\u5362\u68ee\u5821,1,\u7f57\u9a6c\u5c3c\u4e9a,2,\u9a6c\u8033\u4ed6,1,\u9a6c\u5176\u987f,1,\u6469\u5c14\u591a\u74e6,2,\u6469\u7eb3\u54e5,1,\u632a\u5a01,1,\u8461\u8404\u7259,0,\u745e\u5178,1,\u745e\u58eb,1,\u585e\u5c14\u7ef4\u4e9a\u548c\u9ed1\u5c71,1,\u5723\u9a6c\u529b\u8bfa,1,\u65af\u6d1b\u4f10\u514b,1,\u65af\u6d1b\u6587\u5c3c\u4e9a,1,\u4e4c\u514b\u5170\u4e1c\u90e8,3,\u4e4c\u514b\u5170\u897f\u90e8,2,\u897f\u73ed\u7259,1,\u5e0c\u814a,2,\u5308\u7259\u5229,1,\u610f\u5927\u5229,1,\u82f1\u56fd,0",
            "\u5317\u7f8e\u6d32,\u683c\u9675\u5170(\u4e39),-3,\u52a0\u62ff\u5927\u5927\u897f\u6d0b\u65f6\u533a,-4,\u52a0\u62ff\u5927\u4e1c\u90e8\u65f6\u533a,-5,\u52a0\u62ff\u5927\u7ebd\u82ac\u5170\u65f6\u533a,-3.5,\u52a0\u62ff\u5927\u5c71\u533a\u65f6\u533a,-7,\u52a0\u62ff\u5927\u592a\u5e73\u6d0b\u65f6\u533a,-8,\u52a0\u62ff\u5927\u4e2d\u592e\u65f6\u533a,-6,\u7f8e\u56fd\u963f\u62c9\u65af\u52a0,-9,\u7f8e\u56fd\u4e1c\u90e8,-5,\u7f8e\u56fd\u5c71\u533a,-7,\u7f8e\u56fd\u897f\u5cb8,-8,\u7f8e\u56fd\u4e2d\u90e8,-6",
            "\u4e2d\u5357\u7f8e\u6d32,\u963f\u6839\u5ef7,-3,\u963f\u9c81\u5df4\u5c9b(\u8377),-4,\u5b89\u63d0\u74dc\u548c\u5df4\u5e03\u8fbe,-4,\u5df4\u5df4\u591a\u65af,-4,\u5df4\u54c8\u9a6c,-5,\u5df4\u62c9\u572d,-3,\u5df4\u62ff\u9a6c,-5,\u5df4\u897f\u4e1c\u90e8,-3,\u5df4\u897f\u8bfa\u7f57\u5c3c\u4e9a,-2,\u5df4\u897f\u897f\u90e8,-5,\u5df4\u897f\u4e2d\u90e8,-4,\u767e\u6155\u5927\u7fa4\u5c9b(\u82f1),-4,\u6ce2\u591a\u9ece\u5404(\u7f8e),-4,\u73bb\u5229\u7ef4\u4e9a,-4,\u4f2f\u5229\u5179,-6,\u591a\u7c73\u5c3c\u52a0\u5171\u548c\u56fd,-4,\u591a\u7c73\u5c3c\u514b\u56fd,-4,\u5384\u74dc\u591a\u5c14,-5,\u6cd5\u5c5e\u572d\u4e9a\u90a3,-3,\u54e5\u4f26\u6bd4\u4e9a,-5,\u54e5\u65af\u8fbe\u9ece\u52a0,-6,\u683c\u6797\u7eb3\u8fbe,-4,\u53e4\u5df4,-5,\u74dc\u5fb7\u7f57\u666e\u5c9b(\u6cd5),-4,\u572d\u4e9a\u90a3,-3,\u6d77\u5730,-5,\u8377\u5c5e\u5b89\u7684\u5217\u65af\u7fa4\u5c9b,-4,\u6d2a\u90fd\u62c9\u65af,-6,\u5f00\u66fc\u7fa4\u5c9b(\u82f1),-5,\u9a6c\u5c14\u7ef4\u7eb3\u65af(\u798f\u514b\u5170)\u7fa4\u5c9b,-3,\u9a6c\u63d0\u5c3c\u514b\u5c9b(\u6cd5),-4,\u7f8e\u5c5e\u7ef4\u4eac\u7fa4\u5c9b,-4,\u79d8\u9c81,-5,\u58a8\u897f\u54e5\u4e1c\u90e8,-6,\u58a8\u897f\u54e5\u897f\u90e8,-8,\u58a8\u897f\u54e5\u4e2d\u90e8,-7,\u5c3c\u52a0\u62c9\u74dc,-5,\u8428\u5c14\u74e6\u591a,-6,\u5723\u57fa\u8328\u548c\u5c3c\u7ef4\u65af,-4,\u5723\u5362\u897f\u4e9a,-4,\u5723\u6587\u68ee\u7279\u683c\u6797\u7eb3\u4e01\u65af\u7fa4\u5c9b,-4,\u82cf\u91cc\u5357,-3,\u7279\u7acb\u5c3c\u8fbe\u548c\u591a\u5df4\u54e5,-4,\u5371\u5730\u9a6c\u62c9,-6,\u59d4\u5185\u745e\u62c9,-4,\u4e4c\u62c9\u572d,-3,\u7259\u4e70\u52a0,-5,\u82f1\u5c5e\u7ef4\u5c14\u4eac\u7fa4\u5c9b,-4,\u667a\u5229,-4,\u667a\u5229\u5e15\u65af\u5e93\u963f\u5c9b,-5",
            "\u975e\u6d32,\u963f\u5c14\u53ca\u5229\u4e9a,1,\u57c3\u53ca,2,\u57c3\u585e\u4fc4\u6bd4\u4e9a,3,\u5b89\u54e5\u62c9,1,\u8d1d\u5b81,1,\u535a\u8328\u74e6\u7eb3,2,\u5e03\u57fa\u7eb3\u6cd5\u7d22,0,\u5e03\u9686\u8fea,2,\u8d64\u9053\u51e0\u5185\u4e9a,1,\u591a\u54e5,0,\u5384\u7acb\u7279\u91cc\u4e9a,3,\u4f5b\u5f97\u89d2,-1,\u5188\u6bd4\u4e9a,0,\u521a\u679c,1,\u521a\u679c(\u91d1),1,\u5409\u5e03\u63d0,3,\u51e0\u5185\u4e9a,0,\u51e0\u5185\u4e9a\u6bd4\u7ecd,0,\u52a0\u7eb3,0,\u52a0\u84ec,1,\u6d25\u5df4\u5e03\u97e6,2,\u5580\u9ea6\u9686,1,\u79d1\u6469\u7f57,3,\u79d1\u7279\u8fea\u74e6,0,\u80af\u5c3c\u4e9a,3,\u83b1\u7d22\u6258,2,\u5229\u6bd4\u91cc\u4e9a,0,\u5229\u6bd4\u4e9a,2,\u5362\u65fa\u8fbe,2,\u9a6c\u8fbe\u52a0\u65af\u52a0,3,\u9a6c\u62c9\u7ef4,2,\u9a6c\u91cc,0,\u6bdb\u91cc\u6c42\u65af,4,\u6bdb\u91cc\u5854\u5c3c\u4e9a,0,\u6469\u6d1b\u54e5,0,\u83ab\u6851\u6bd4\u514b,2,\u7eb3\u7c73\u6bd4\u4e9a,2,\u5357\u975e,2,\u5c3c\u65e5\u5c14,1,\u5c3c\u65e5\u5229\u4e9a,1,\u585e\u62c9\u5229\u6602,0,\u585e\u5185\u52a0\u5c14,0,\u585e\u820c\u5c14,4,\u5723\u591a\u7f8e\u548c\u666e\u6797\u897f\u6bd4,0,\u65af\u5a01\u58eb\u5170,2,\u82cf\u4e39,2,\u7d22\u9a6c\u91cc,3,\u5766\u6851\u5c3c\u4e9a,3,\u7a81\u5c3c\u65af,1,\u4e4c\u5e72\u8fbe,3,\u897f\u6492\u54c8\u62c9,0,\u8d5e\u6bd4\u4e9a,2,\u4e4d\u5f97,1,\u4e2d\u975e\u5171\u548c\u56fd,1",
            "\u5927\u6d0b\u6d32,\u57c3\u5c3c\u5a01\u6258\u514b\u5c9b,-12,\u6fb3\u5927\u5229\u4e9a\u4e1c\u90e8,10,\u6fb3\u5927\u5229\u4e9a\u897f\u90e8,8,\u6fb3\u5927\u5229\u4e9a\u4e2d\u90e8,9.5,\u5df4\u5e03\u4e9a\u65b0\u51e0\u5185\u4e9a,10,\u5317\u9a6c\u91cc\u4e9a\u7eb3\u7fa4\u5c9b(\u7f8e),10,\u6cd5\u5c5e\u6ce2\u5229\u5c3c\u897f\u4e9a,-10,\u6590\u6d4e,12,\u5173\u5c9b(\u7f8e),10,\u57fa\u91cc\u5df4\u65af,12,\u5e93\u514b\u7fa4\u5c9b(\u65b0),-10.5,\u9a6c\u91cc\u4e9a\u7eb3\u7fa4\u5c9b,10,\u9a6c\u7ecd\u5c14\u7fa4\u5c9b,12,\u7f8e\u5c5e\u8428\u6469\u4e9a,-11,\u5bc6\u514b\u7f57\u5c3c\u897f\u4e9a,10,\u7459\u9c81\u5171\u548c\u56fd,12,\u6240\u7f57\u95e8\u7fa4\u5c9b,11,\u6c64\u52a0,13,\u56fe\u74e6\u5362,12,\u74e6\u52aa\u963f\u56fe,11,\u897f\u8428\u6469\u4e9a,-11,\u590f\u5a01\u5937(\u7f8e),-10,\u65b0\u5580\u91cc\u591a\u5c3c\u4e9a(\u6cd5),11,\u65b0\u897f\u5170,12,\u65b0\u897f\u5170\u67e5\u5854\u59c6\u7fa4\u5c9b,12.75,\u4e2d\u9014\u5c9b(\u7f8e),-11,\u56fd\u9645\u65e5\u671f\u53d8\u66f4\u7ebf\uff08\u4e1c\uff09,-12,\u56fd\u9645\u65e5\u671f\u53d8\u66f4\u7ebf\uff08\u897f\uff09,12"};
    /**
     * Parsed when the default language is "en". The first element reads as continent "Asia"
     * followed by pairs such as "China,8" and "Afghanistan,4.5", giving offsets of 8 and 4.5
     * hours.
     */
    private String[] englishZones = {
            "Asia,China,8,Afghanistan,4.5,United Arab Emirates,4,Oman,4,Azerbaijan,4,Pakistan,5,Palestine,2,Bahrain,3,Bhutan,6,NorthKorea,9,EastTimor,8,Russia5,5,Russia8,8,Russia9,9,Russia6,6,Russia7,7,Russia10,10,Russian11,11,Philippines,8,Georgia,5,eastern Kazakhstan,5,western Kazakhstan,4,SouthKorea,9,Kyrgyzstan,5,Cambodia,7,Qatar,3,Kuwait,3,Laos,7,Lebanon,2,Maldives,5,Malaysia,8,Mongolia,8,Bangladesh,6,Myanmar,6.5,Nepal,5.75,Japan,9,Cyprus,2,SaudiArabia,3,SriLanka,5.5,Tajikistan,5,Thailand,7,Turkey,2,Turkmenistan,5,Brunei,8,Uzbekistan,5,Sikkim,5.5,Singapore,8,Syria,2,Armenia,4,Yemen,3,Iraq,3,Iran,3.5,Israel,2,India,5.5,Indonesia,7,Jordan,2,Vietnam,7",
            "Europe,Albania,1,Ireland,0,Estonia,2,Andorra,0,Austria,1,Belarus,2,Bulgaria,2,Belgium,1,Iceland,0,BosniaandHerzegovina,1,Poland,1,Denmark,1,Germany,1,Russia2,2,Russia3,3,Russia4,4,France,1,Vatican,1,Finland,2,Netherlands,1,CzechRepublic,1,Croatia,1,Latvia,2,Lithuania,2,Liechtenstein,1,Luxembourg,1,Romania,2,Malta,1,Macedonia,1,Moldova,2,Monaco,1,Norway,1,Portugal,0,Sweden,1,Switzerland,1,SerbiaandMontenegro,1,SanMarino,1,Slovakia,1,Slovenia,1,eastern Ukraine,3,westernUkraine,2,Spain,1,Greece,2,Hungary,1,Italy,1,United Kingdom,0",
            "NorthAme,Greenland,-3,AtlanticCanada,-4,eastern Canada,-5,Canada Foundland,-3.5,Canada Mountain,-7,Canada Pacific,-8,Canada Central,-6,America Alaska,-9,eastern America,-5,America Mountain,-7, America WestCoast,-8,U.S.Central,-6",
            "SouthAme,Argentina,-3,Aruba,-4,Antiguaand Barbuda,-4,Barbados,-4,Bahamas,-5,Paraguay,-3,Panama,-5,eastern Brazil,-3,Fernando de Noronha,-2,western Brazil,-5,central Brazil,-4,Bermuda,-4,PuertoRico,-4,Bolivia,-4,Belize,-6,Dominican Republic,-4,Commonwealth of Dominica,-4,Ecuador,-5,Guyane,-3,Colombia,-5,CostaRica,-6,Grenada,-4,Cuba,-5,Guadeloupe,-4,Guyana,-3,Haiti,-5,Netherlands Antilles,-4,Honduras,-6,CaymanIslands,-5,Falkland Islands,-3,Martinique,-4,U.S. Virgin Islands,-4,Peru,-5,eastern Mexico,-6,western Mexico,-8,central Mexicoand,-7,Nicaragua,-5,ElSalvador,-6,St.KittsandNevis,-4,St.Lucia,-4,St.VincentGrenadines,-4,Suriname,-3,Trinidad&Tobago,-4,Guatemala,-6,Venezuela,-4,Uruguay,-3,Jamaica,-5,British Virgin Islands,-4,Chile,-4,Pascua Island,-5",
            "Africa,Algeria,1,Egypt,2,Ethiopia,3,Angola,1,Benin,1,Botswana,2,BurkinaFaso,0,Burundi,2,Equatorial Guinea,1,Togo,0,Eritrea,3,CapeVerde,-1,Gambia,0,Congo,1,Congo(Kinshasa),1,Djibouti,3,Guinea,0,Guinea-Bissau,0,Ghana,0,Gabon,1,Zimbabwe,2,Cameroon,1,Comoros,3,C\u00f4ted'Ivoire,0,Kenya,3,Lesotho,2,Liberia,0,Libya,2,Rwanda,2,Madagascar,3,Malawi,2,Mali,0,Mauritius,4,Mauritania,0,Morocco,0,Mozambique,2,Namibia,2,South Africa,2,Niger,1,Nigeria,1,Sierra Leone,0,Senegal,0,Seychelles,4,SaoTome&PLindsey,0,Swaziland,2,Sudan,2,Somalia,3,Tanzania,3,Tunisia,1,Uganda,3,Western Sahara,0,Zambia,2,Chad,1,Central African Republic,1",
            "Oceania,Eniwetok Island,-12,eastern Australia,10,western Australia,8,central Australia,9.5,Papua New Guinea,10,North Mariana Islands,10,French Polynesia,-10,Fiji,12,Guam,10,Kiribati,12,Cook Islands,-10.5,Mariana Islands,10,Marshall Islands,12,American Samoa,-11,Federated States of Micronesia,10,Nauru,12,Solomon Islands,11,Tonga,13,Tuvalu,12,Vanuatu,11,Western Samoa,-11,Hawaii,-10,New Caledonia,11,New Zealand,12,Chatham Islands,12.75,Midway Islands,-11,InternationalDateLine(E),-12,InternationalDateLine(W),12"};

    /**
     * Writes the current indices to the same private preferences file and keys that onCreate
     * reads. The next time the screen opens, it therefore starts on this continent and region.
     */
    private void saveSelection() {
        SharedPreferences prefs = getSharedPreferences("GreatLukJamPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("continent", selectedContinent);
        editor.putInt("country", selectedCountry);
        // commit writes synchronously before returning, so the values are stored before the caller
        // goes on to finish(). Its boolean success result is not checked.
        editor.commit();
    }

    /**
     * Joins language and country with a hyphen. For example, a locale with language "zh" and
     * country "CN" yields "zh-CN", which is the only value the table choice in onCreate compares
     * against.
     */
    private String getLocaleCode() {
        Locale locale = Locale.getDefault();
        return String.format("%s-%s", locale.getLanguage(), locale.getCountry());
    }

    /**
     * Builds the screen in a fixed order: window feature, layout, wheel size, restored indices,
     * table parsing, initial display, and finally the listeners. The listeners are attached last,
     * so the setCurrentItem calls before them happen with no listener yet registered.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; Android throws if a window feature is requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.tzone);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Both wheels share this row count. A display 1280 pixels tall shows 9 rows, while one 480
        // pixels tall falls below 800 and shows 7.
        int nVisibleItems = dm.heightPixels >= 800 ? 9 : 7;
        // 復原記錄
        SharedPreferences prefs = getSharedPreferences("GreatLukJamPreferences", Context.MODE_PRIVATE);
        // On first launch neither key exists, so both indices default to 0, the first region of
        // the first continent.
        selectedContinent = prefs.getInt("continent", 0);
        selectedCountry = prefs.getInt("country", 0);
        // 初始化時區資料
        String[] continents = new String[6];
        // Three parallel arrays of six continents: names, region names and offsets. For any
        // continent i, countries[i][k] and timeZones[i][k] describe the same region. The fixed
        // size 6 must be at least the number of table elements, or the loop below would index past
        // it.
        String[][] countries = new String[6][];
        float[][] timeZones = new float[6][];
        // Only the language is compared, so any English locale takes the English table. Any other
        // language, including Chinese locales other than zh-CN, falls through to the traditional
        // Chinese table.
        if (Locale.getDefault().getLanguage().equals("en")) {
            for (int i = 0; i < englishZones.length; i++) {
                String[] zones = englishZones[i].split(",");
                continents[i] = zones[0];
                // After the continent name, the fields come in pairs, so the region count is
                // (length - 1) / 2. Splitting "Asia,China,8,Afghanistan,4.5" gives 5 fields and (5
                // - 1) / 2 = 2 regions. Integer division drops a trailing field that has no
                // partner.
                countries[i] = new String[(zones.length - 1) / 2];
                timeZones[i] = new float[(zones.length - 1) / 2];
                for (int k = 0; k < (zones.length - 1) / 2; k++) {
                    // Names sit at the odd positions 1, 3, 5 and so on. For k = 1 in the example
                    // this reads field 3, "Afghanistan".
                    countries[i][k] = zones[k * 2 + 1];
                    // (k + 1) * 2 is the field right after name k. For k = 1 that is field 4,
                    // parsed as 4.5f. A field that is not a number throws NumberFormatException
                    // and aborts onCreate.
                    timeZones[i][k] = Float.parseFloat(zones[(k + 1) * 2]);
                }
            }
        } else {
            if (getLocaleCode().equals("zh-CN")) {
                // The same pair parsing as the English branch, applied to the simplified table.
                for (int i = 0; i < simplifiedChineseZones.length; i++) {
                    String[] zones = simplifiedChineseZones[i].split(",");
                    continents[i] = zones[0];
                    countries[i] = new String[(zones.length - 1) / 2];
                    timeZones[i] = new float[(zones.length - 1) / 2];
                    for (int k = 0; k < (zones.length - 1) / 2; k++) {
                        countries[i][k] = zones[k * 2 + 1];
                        timeZones[i][k] = Float.parseFloat(zones[(k + 1) * 2]);
                    }
                }
            } else {
                // The same pair parsing again, applied to the traditional table. This branch
                // covers every locale that is neither English nor exactly zh-CN.
                for (int i = 0; i < traditionalChineseZones.length; i++) {
                    String[] zones = traditionalChineseZones[i].split(",");
                    continents[i] = zones[0];
                    countries[i] = new String[(zones.length - 1) / 2];
                    timeZones[i] = new float[(zones.length - 1) / 2];
                    for (int k = 0; k < (zones.length - 1) / 2; k++) {
                        countries[i][k] = zones[k * 2 + 1];
                        timeZones[i][k] = Float.parseFloat(zones[(k + 1) * 2]);
                    }
                }
            }
        }

        // 顯示記錄的選擇
        ((EditText) findViewById(R.id.edtTZnum)).setText(timeZones[selectedContinent][selectedCountry] + "");
        // 設置洲別滾輪
        WheelView wvCntnt = (WheelView) findViewById(R.id.Continent);
        // The continent wheel lists the six parsed names and starts on the restored continent.
        wvCntnt.setAdapter(new ArrayWheelAdapter(continents));
        // Takes an index into continents, so it relies on selectedContinent being below 6.
        wvCntnt.setCurrentItem(selectedContinent);
        wvCntnt.setVisibleItems(nVisibleItems);
        // 設置國家滾輪
        WheelView wvCntry = (WheelView) findViewById(R.id.Country);
        // The region wheel is filled only with the restored continent's regions. selectedCountry
        // must therefore be a valid index into that one list, not into some other continent's
        // list.
        wvCntry.setAdapter(new ArrayWheelAdapter(countries[selectedContinent]));
        wvCntry.setCurrentItem(selectedCountry);
        // Uses the same row count as the continent wheel, so the two wheels line up on screen.
        wvCntry.setVisibleItems(nVisibleItems);
        // 添加監聽器
        wvCntnt.addChangingListener(new ZoneWheelListener(this, wvCntry, countries, timeZones));
        // The continent listener receives the region wheel together with both full tables, while
        // the region listener receives only the offsets. Both also receive this activity, which
        // owns the two index fields that saveSelection persists.
        wvCntry.addChangingListener(new ZoneValueListener(this, timeZones));
    }

    /**
     * Stores the indices but never calls setResult, so the caller receives RESULT_CANCELED and no
     * offset.
     */
    public void onTZCancel(View view) {
        saveSelection();
        finish();
    }

    /**
     * Returns whatever the edit field holds, whether the listeners filled it in or the user typed
     * it, as long as it is not blank.
     */
    public void onTZOK(View view) {
        EditText editText = (EditText) findViewById(R.id.edtTZnum);
        // Trimming first means input of only spaces counts as empty. In that case a tip appears
        // and focus returns to the field, and the activity stays open without saving or setting a
        // result.
        if (editText.getText().toString().trim().equals("")) {
            Toast.makeText(getApplicationContext(), R.string.tips1, Toast.LENGTH_SHORT).show();
            editText.requestFocus();
        } else {
            Intent i = new Intent();
            // The offset goes back as the trimmed string, not a number. It is not parsed here, so
            // any non-blank text, such as "5.75" or a typed word, reaches the caller unchanged.
            i.putExtra("tz", editText.getText().toString().trim());
            // A fixed int extra of 1 travels with every accepted result alongside "tz".
            i.putExtra("id", 1);
            setResult(RESULT_OK, i);
            // The indices are saved only on acceptance, after the result is set and before
            // finish() closes the activity, so the caller sees the result only after they are
            // stored.
            saveSelection();
            finish();
        }
    }
}
