/*
 * Builds and describes the cities a picker can offer, each holding an integer id, a display name
 * and a romanized spelling. Instances extend LitePal's DataSupport, so they can be stored and
 * queried through that library, and they are Serializable, so they can travel in an Intent or
 * Bundle. The static getList factory returns a freshly built, hard-coded list in id-grouped order
 * rather than alphabetical order. Callers that want letter order sort it themselves, which goes
 * through compareTo. compareTo ranks cities only by the first character of their pinyin, so cities
 * sharing an initial compare as equal.
 */
package com.valberix.citypicker.model;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * Comparable is implemented by initial letter alone. Sorting a getList result with
 * Collections.sort or List.sort, both stable, keeps cities that share an initial in the order
 * getList added them. For example, all "S" cities keep their order from the list. This ordering is
 * coarser than the fields: two different cities can compare as 0.
 */
public class CityItem extends DataSupport implements Comparable<CityItem>,Serializable {
    /**
     * Numeric key supplied by the caller or by getList; nothing here checks it for uniqueness.
     * After the no-argument constructor it stays 0 until setCityId is called.
     */
    private int cityId;
    /**
     * Text shown to the user. It is not used by compareTo, so renaming a city never changes where
     * it sorts.
     */
    private String name;
    /**
     * Sort key: only its first character matters to compareTo. It may be null or empty, and
     * compareTo handles both without throwing.
     */
    private String pinyin;
    /**
     * Leaves cityId at 0 and name and pinyin null. LitePal builds instances through a no-argument
     * constructor when it reads rows back, so this constructor has to remain.
     */
    public CityItem() {
    }

    /**
     * Stores the three values as given, with no trimming, null checks or validation. An empty or
     * null pinyin is accepted and simply sorts ahead of lettered cities.
     */
    public CityItem(int    cityId,String name, String pinyin) {
        this.cityId = cityId;
        this.name = name;
        this.pinyin = pinyin;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPinyin() {
        return pinyin;
    }

    /**
     * Changing the pinyin of an item that already sits in a sorted list does not move it. Re-sort
     * the list afterwards if letter order must still hold.
     */
    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public int getCityId() {
        return cityId;
    }

    /**
     * Only changes the object in memory; with DataSupport, a stored row changes only when a save
     * call is made afterwards.
     */
    public void setCityId(int cityId) {
        this.cityId = cityId;
    }



    // Orders by the first letter of the pinyin only; a missing pinyin sorts first.
    @Override
    public int compareTo(@NonNull CityItem cityItem) {
        // TextUtils.isEmpty is true for both null and "", so substring never runs on a missing
        // value and never throws an out-of-range error. substring(0, 1) takes one UTF-16 char, so
        // an initial outside the Basic Multilingual Plane would be split; the Latin initials used
        // here are single chars.
        String initial = TextUtils.isEmpty(this.getPinyin()) ? "" : this.getPinyin().substring(0, 1);
        // The same guard is applied to the other item. The argument itself is marked NonNull and
        // is dereferenced without a check, so passing null throws NullPointerException.
        String otherInitial = TextUtils.isEmpty(cityItem.getPinyin()) ? "" : cityItem.getPinyin().substring(0, 1);
        // String.compareTo is case-sensitive and compares char codes, so an uppercase initial
        // sorts before any lowercase one. Every pinyin in getList starts with an uppercase letter,
        // so those items fall into A–Z order. For example, "Beijing" against "Chongqing" compares
        // "B" with "C" and returns a negative value. "Shanghai" against "Shenzhen" compares "S"
        // with "S" and returns 0, so their relative order comes from the list, not from the
        // method.
        return initial.compareTo(otherInitial);
    }


    /**
     * Every call allocates a new ArrayList and new CityItem objects, so callers may sort, filter
     * or modify the result without affecting other callers. Nothing is saved to the database here,
     * and the result is never null or empty. The list is not in letter order; sort it with
     * compareTo if the picker needs initials grouped.
     */
    public static List<CityItem> getList()
    {
        // A plain mutable ArrayList, so the caller can add, remove or reorder entries in place.
        List<CityItem > cityItems=new ArrayList<>();
        // The first four entries form their own ascending run of ids. The next entry, 130100, is
        // smaller than 500000, so the overall list is not ordered by id either.
        cityItems.add(new CityItem(110000,"北京市","Beijing"));
        cityItems.add(new CityItem(120000,"天津市","Tianjin"));
        cityItems.add(new CityItem(310000,"上海市","Shanghai"));
        cityItems.add(new CityItem(500000,"重庆市","Chongqing"));

        // From here to the 654300 entry, ids rise steadily. Entries whose ids share their first
        // two digits sit together in one run, and each run starts where the previous run's
        // two-digit prefix is exceeded.
        cityItems.add(new CityItem(130100,"石家庄市","Shijiazhuang"));
        cityItems.add(new CityItem(130200,"唐山市","Tangshan"));
        cityItems.add(new CityItem(130300,"秦皇岛市","Qinhuangdao"));
        cityItems.add(new CityItem(130400,"邯郸市","Handan"));
        cityItems.add(new CityItem(130500,"邢台市","Xingtai"));
        cityItems.add(new CityItem(130600,"保定市","Baoding"));
        cityItems.add(new CityItem(130700,"张家口市","Zhangjiakou"));
        cityItems.add(new CityItem(130800,"承德市","Chengde"));
        cityItems.add(new CityItem(130900,"沧州市","Cangzhou"));
        cityItems.add(new CityItem(131000,"廊坊市","Langfang"));
        cityItems.add(new CityItem(131100,"衡水市","Hengshui"));

        cityItems.add(new CityItem(140100,"太原市","Taiyuan"));
        cityItems.add(new CityItem(140200,"大同市","Datong"));
        cityItems.add(new CityItem(140300,"阳泉市","Yangquan"));
        cityItems.add(new CityItem(140400,"长治市","Changzhi"));
        cityItems.add(new CityItem(140500,"晋城市","Jincheng"));
        cityItems.add(new CityItem(140600,"朔州市","Shuozhou"));
        cityItems.add(new CityItem(140700,"晋中市","Jinzhong"));
        cityItems.add(new CityItem(140800,"运城市","Yuncheng"));
        cityItems.add(new CityItem(140900,"忻州市","Xinzhou"));
        cityItems.add(new CityItem(141000,"临汾市","Linfen"));
        cityItems.add(new CityItem(141100,"吕梁市","Lvliang"));

        cityItems.add(new CityItem(150100,"呼和浩特市","Huhehaote"));
        cityItems.add(new CityItem(150200,"包头市","Baotou"));
        cityItems.add(new CityItem(150300,"乌海市","Wuhai"));
        cityItems.add(new CityItem(150400,"赤峰市","Chifeng"));
        cityItems.add(new CityItem(150500,"通辽市","Tongliao"));
        cityItems.add(new CityItem(150600,"鄂尔多斯市","Eerduosi"));
        cityItems.add(new CityItem(150700,"呼伦贝尔市","Hulunbeier"));
        cityItems.add(new CityItem(150800,"巴彦淖尔市","Bayannaoer"));
        cityItems.add(new CityItem(150900,"乌兰察布市","Wulanchabu"));
        cityItems.add(new CityItem(152200,"兴安盟","Xinganmeng"));
        cityItems.add(new CityItem(152500,"锡林郭勒盟","Xilinguolemeng"));
        cityItems.add(new CityItem(152900,"阿拉善盟","Alashanmeng"));

        cityItems.add(new CityItem(210100,"沈阳市","Shenyang"));
        cityItems.add(new CityItem(210200,"大连市","Dalian"));
        cityItems.add(new CityItem(210300,"鞍山市","Anshan"));
        cityItems.add(new CityItem(210400,"抚顺市","Fushun"));
        cityItems.add(new CityItem(210500,"本溪市","Benxi"));
        cityItems.add(new CityItem(210600,"丹东市","Dandong"));
        cityItems.add(new CityItem(210700,"锦州市","Jinzhou"));
        cityItems.add(new CityItem(210800,"营口市","Yingkou"));
        cityItems.add(new CityItem(210900,"阜新市","Fuxin"));
        cityItems.add(new CityItem(211000,"辽阳市","Liaoyang"));
        cityItems.add(new CityItem(211100,"盘锦市","Panjin"));
        cityItems.add(new CityItem(211200,"铁岭市","Tieling"));
        cityItems.add(new CityItem(211300,"朝阳市","Chaoyang"));
        cityItems.add(new CityItem(211400,"葫芦岛市","Huludao"));

        cityItems.add(new CityItem(220100,"长春市","Changchun"));
        cityItems.add(new CityItem(220200,"吉林市","Jilin"));
        cityItems.add(new CityItem(220300,"四平市","Siping"));
        cityItems.add(new CityItem(220400,"辽源市","Liaoyuan"));
        cityItems.add(new CityItem(220500,"通化市","Tonghua"));
        cityItems.add(new CityItem(220600,"白山市","Baishan"));
        cityItems.add(new CityItem(220700,"松原市","Songyuan"));
        cityItems.add(new CityItem(220800,"白城市","Baicheng"));
        cityItems.add(new CityItem(222400,"延边州","Yanbian"));

        cityItems.add(new CityItem(230100,"哈尔滨市","Haerbin"));
        cityItems.add(new CityItem(230200,"齐齐哈尔市","Qiqihaer"));
        cityItems.add(new CityItem(230300,"鸡西市","Jixi"));
        cityItems.add(new CityItem(230400,"鹤岗市","Hegang"));
        cityItems.add(new CityItem(230500,"双鸭山市","Shuangyashan"));
        cityItems.add(new CityItem(230600,"大庆市","Daqing"));
        // A trailing "1" separates a pinyin from another entry spelled the same way. Here
        // "Yichun1" differs from "Yichun" further down. The same happens with Taizhou1, Suzhou1,
        // Fuzhou1 and Yulin1. The digit sits after the first character, so it has no effect on
        // compareTo.
        cityItems.add(new CityItem(230700,"伊春市","Yichun1"));
        cityItems.add(new CityItem(230800,"佳木斯市","Jiamusi"));
        cityItems.add(new CityItem(230900,"七台河市","Qitaihe"));
        cityItems.add(new CityItem(231000,"牡丹江市","Mudanjiang"));
        cityItems.add(new CityItem(231100,"黑河市","Heihe"));
        cityItems.add(new CityItem(231200,"绥化市","Suihua"));
        cityItems.add(new CityItem(232700,"大兴安岭地区","Daxinganling"));

        cityItems.add(new CityItem(320100,"南京市","Nanjing"));
        cityItems.add(new CityItem(320200,"无锡市","Wuxi"));
        cityItems.add(new CityItem(320300,"徐州市","Xuzhou"));
        cityItems.add(new CityItem(320400,"常州市","Changzhou"));
        cityItems.add(new CityItem(320500,"苏州市","Suzhou"));
        cityItems.add(new CityItem(320600,"南通市","Nantong"));
        cityItems.add(new CityItem(320700,"连云港市","Lianyungang"));
        cityItems.add(new CityItem(320800,"淮安市","Huaian"));
        cityItems.add(new CityItem(320900,"盐城市","Yancheng"));
        cityItems.add(new CityItem(321000,"扬州市","Yangzhou"));
        cityItems.add(new CityItem(321100,"镇江市","Zhenjiang"));
        cityItems.add(new CityItem(321200,"泰州市","Taizhou"));
        cityItems.add(new CityItem(321300,"宿迁市","Suqian"));

        cityItems.add(new CityItem(330100,"杭州市","Hangzhou"));
        cityItems.add(new CityItem(330200,"宁波市","Ningbo"));
        cityItems.add(new CityItem(330300,"温州市","Wenzhou"));
        cityItems.add(new CityItem(330400,"嘉兴市","Jiaxing"));
        cityItems.add(new CityItem(330500,"湖州市","Huzhou"));
        cityItems.add(new CityItem(330600,"绍兴市","Shaoxing"));
        cityItems.add(new CityItem(330700,"金华市","Jinhua"));
        cityItems.add(new CityItem(330800,"衢州市","Quzhou"));
        cityItems.add(new CityItem(330900,"舟山市","Zhoushan"));
        // "Taizhou1" exists alongside "Taizhou" in the earlier run. Any lookup by pinyin string
        // has to use the suffixed form to reach this entry.
        cityItems.add(new CityItem(331000,"台州市","Taizhou1"));
        cityItems.add(new CityItem(331100,"丽水市","Lishui"));

        cityItems.add(new CityItem(340100,"合肥市","Hefei"));
        cityItems.add(new CityItem(340200,"芜湖市","Wuhu"));
        cityItems.add(new CityItem(340300,"蚌埠市","Bengbu"));
        cityItems.add(new CityItem(340400,"淮南市","Huainan"));
        cityItems.add(new CityItem(340500,"马鞍山市","Maanshan"));
        cityItems.add(new CityItem(340600,"淮北市","Huaibei"));
        cityItems.add(new CityItem(340700,"铜陵市","Tongling"));
        cityItems.add(new CityItem(340800,"安庆市","Anqing"));
        cityItems.add(new CityItem(341000,"黄山市","Huangshan"));
        cityItems.add(new CityItem(341100,"滁州市","Chuzhou"));
        cityItems.add(new CityItem(341200,"阜阳市","Fuyang"));
        cityItems.add(new CityItem(341300,"宿州市","Suzhou1"));
        cityItems.add(new CityItem(341500,"六安市","Liuan"));
        cityItems.add(new CityItem(341600,"亳州市","Bozhou"));
        cityItems.add(new CityItem(341700,"池州市","Chizhou"));
        cityItems.add(new CityItem(341800,"宣城市","Xuancheng"));


        cityItems.add(new CityItem(350100,"福州市","Fuzhou"));
        cityItems.add(new CityItem(350200,"厦门市","Xiamen"));
        cityItems.add(new CityItem(350300,"莆田市","Putian"));
        cityItems.add(new CityItem(350400,"三明市","Sanming"));
        cityItems.add(new CityItem(350500,"泉州市","Quanzhou"));
        cityItems.add(new CityItem(350600,"漳州市","Zhangzhou"));
        cityItems.add(new CityItem(350700,"南平市","Nanping"));
        cityItems.add(new CityItem(350800,"龙岩市","Longyan"));
        cityItems.add(new CityItem(350900,"宁德市","Ningde"));

        cityItems.add(new CityItem(360100,"南昌市","Nanchang"));
        cityItems.add(new CityItem(360200,"景德镇市","Jingdezhen"));
        cityItems.add(new CityItem(360300,"萍乡市","Pingxiang"));
        cityItems.add(new CityItem(360400,"九江市","Jiujiang"));
        cityItems.add(new CityItem(360500,"新余市","Xinyu"));
        cityItems.add(new CityItem(360600,"鹰潭市","Yingtan"));
        cityItems.add(new CityItem(360700,"赣州市","Ganzhou"));
        // The pinyin "Jian" is a plain string with no separator between syllables. A search by
        // spelling must match it exactly as written here.
        cityItems.add(new CityItem(360800,"吉安市","Jian"));
        cityItems.add(new CityItem(360900,"宜春市","Yichun"));
        cityItems.add(new CityItem(361000,"抚州市","Fuzhou1"));
        cityItems.add(new CityItem(361100,"上饶市","Shangrao"));

        cityItems.add(new CityItem(370100,"济南市","Jinan"));
        cityItems.add(new CityItem(370200,"青岛市","Qingdao"));
        cityItems.add(new CityItem(370300,"淄博市","Zibo"));
        cityItems.add(new CityItem(370400,"枣庄市","Zaozhuang"));
        cityItems.add(new CityItem(370500,"东营市","Dongying"));
        cityItems.add(new CityItem(370600,"烟台市","Yantai"));
        cityItems.add(new CityItem(370700,"潍坊市","Weifang"));
        cityItems.add(new CityItem(370800,"济宁市","Jining"));
        cityItems.add(new CityItem(370900,"泰安市","Taian"));
        cityItems.add(new CityItem(371000,"威海市","Weihai"));
        cityItems.add(new CityItem(371100,"日照市","Rizhao"));
        cityItems.add(new CityItem(371200,"莱芜市","Laiwu"));
        cityItems.add(new CityItem(371300,"临沂市","Linyi"));
        cityItems.add(new CityItem(371400,"德州市","Dezhou"));
        cityItems.add(new CityItem(371500,"聊城市","Liaocheng"));
        cityItems.add(new CityItem(371600,"滨州市","Binzhou"));
        cityItems.add(new CityItem(371700,"菏泽市","Heze"));

        cityItems.add(new CityItem(410100,"郑州市","Zhengzhou"));
        cityItems.add(new CityItem(410200,"开封市","Kaifeng"));
        cityItems.add(new CityItem(410300,"洛阳市","Luoyang"));
        cityItems.add(new CityItem(410400,"平顶山市","Pingdingshan"));
        cityItems.add(new CityItem(410500,"安阳市","Anyang"));
        cityItems.add(new CityItem(410600,"鹤壁市","Hebi"));
        cityItems.add(new CityItem(410700,"新乡市","Xinxiang"));
        cityItems.add(new CityItem(410800,"焦作市","Jiaozuo"));
        cityItems.add(new CityItem(410900,"濮阳市","Puyang"));
        cityItems.add(new CityItem(411000,"许昌市","Xuchang"));
        cityItems.add(new CityItem(411100,"漯河市","Luohe"));
        cityItems.add(new CityItem(411200,"三门峡市","Sanmenxia"));
        cityItems.add(new CityItem(411300,"南阳市","Nanyang"));
        cityItems.add(new CityItem(411400,"商丘市","Shangqiu"));
        cityItems.add(new CityItem(411500,"信阳市","Xinyang"));
        cityItems.add(new CityItem(411600,"周口市","Zhoukou"));
        cityItems.add(new CityItem(411700,"驻马店市","Zhumadian"));

        cityItems.add(new CityItem(420100,"武汉市","Wuhan"));
        cityItems.add(new CityItem(420200,"黄石市","Huangshi"));
        cityItems.add(new CityItem(420300,"十堰市","Shiyan"));
        cityItems.add(new CityItem(420500,"宜昌市","Yichang"));
        cityItems.add(new CityItem(420600,"襄阳市","Xiangyang"));
        cityItems.add(new CityItem(420700,"鄂州市","Ezhou"));
        cityItems.add(new CityItem(420800,"荆门市","Jingmen"));
        cityItems.add(new CityItem(420900,"孝感市","Xiaogan"));
        cityItems.add(new CityItem(421000,"荆州市","Jingzhou"));
        cityItems.add(new CityItem(421100,"黄冈市","Huanggang"));
        cityItems.add(new CityItem(421200,"咸宁市","Xianning"));
        cityItems.add(new CityItem(421300,"随州市","Suizhou"));
        cityItems.add(new CityItem(422800,"恩施州","Enshi"));

        cityItems.add(new CityItem(430100,"长沙市","Changsha"));
        cityItems.add(new CityItem(430200,"株洲市","Zhuzhou"));
        cityItems.add(new CityItem(430300,"湘潭市","Xiangtan"));
        cityItems.add(new CityItem(430400,"衡阳市","Hengyang"));
        cityItems.add(new CityItem(430500,"邵阳市","Shaoyang"));
        cityItems.add(new CityItem(430600,"岳阳市","Yueyang"));
        cityItems.add(new CityItem(430700,"常德市","Changde"));
        cityItems.add(new CityItem(430800,"张家界市","Zhangjiajie"));
        cityItems.add(new CityItem(430900,"益阳市","Yiyang"));
        cityItems.add(new CityItem(431000,"郴州市","Chenzhou"));
        cityItems.add(new CityItem(431100,"永州市","Yongzhou"));
        cityItems.add(new CityItem(431200,"怀化市","Huaihua"));
        cityItems.add(new CityItem(431300,"娄底市","Loudi"));
        cityItems.add(new CityItem(433100,"湘西州","Xiangxi"));


        cityItems.add(new CityItem(440100,"广州市","Guangzhou"));
        cityItems.add(new CityItem(440200,"韶关市","Shaoguan"));
        cityItems.add(new CityItem(440300,"深圳市","Shenzhen"));
        cityItems.add(new CityItem(440400,"珠海市","Zhuhai"));
        cityItems.add(new CityItem(440500,"汕头市","Shantou"));
        cityItems.add(new CityItem(440600,"佛山市","Foshan"));
        cityItems.add(new CityItem(440700,"江门市","Jiangmen"));
        cityItems.add(new CityItem(440800,"湛江市","Zhanjiang"));
        cityItems.add(new CityItem(440900,"茂名市","Maoming"));
        cityItems.add(new CityItem(441200,"肇庆市","Zhaoqing"));
        cityItems.add(new CityItem(441300,"惠州市","Huizhou"));
        cityItems.add(new CityItem(441400,"梅州市","Meizhou"));
        cityItems.add(new CityItem(441500,"汕尾市","Shanwei"));
        cityItems.add(new CityItem(441600,"河源市","Heyuan"));
        cityItems.add(new CityItem(441700,"阳江市","Yangjiang"));
        cityItems.add(new CityItem(441800,"清远市","Qingyuan"));
        cityItems.add(new CityItem(441900,"东莞市","Dongguan"));
        cityItems.add(new CityItem(442000,"中山市","Zhongshan"));
        cityItems.add(new CityItem(445100,"潮州市","Chaozhou"));
        cityItems.add(new CityItem(445200,"揭阳市","Jieyang"));
        cityItems.add(new CityItem(445300,"云浮市","Yunfu"));

        cityItems.add(new CityItem(450100,"南宁市","Nanning"));
        cityItems.add(new CityItem(450200,"柳州市","Liuzhou"));
        cityItems.add(new CityItem(450300,"桂林市","Guilin"));
        cityItems.add(new CityItem(450400,"梧州市","Wuzhou"));
        cityItems.add(new CityItem(450500,"北海市","Beihai"));
        cityItems.add(new CityItem(450600,"防城港市","Fangchenggang"));
        cityItems.add(new CityItem(450700,"钦州市","Qinzhou"));
        cityItems.add(new CityItem(450800,"贵港市","Guigang"));
        cityItems.add(new CityItem(450900,"玉林市","Yulin"));
        cityItems.add(new CityItem(451000,"百色市","Baise"));
        cityItems.add(new CityItem(451100,"贺州市","Hezhou"));
        cityItems.add(new CityItem(451200,"河池市","Hechi"));
        cityItems.add(new CityItem(451300,"来宾市","Laibin"));
        cityItems.add(new CityItem(451400,"崇左市","Chongzuo"));

        cityItems.add(new CityItem(460100,"海口市","Haikou"));
        cityItems.add(new CityItem(460200,"三亚市","Sanya"));
        cityItems.add(new CityItem(460300,"三沙市","Sansha"));

        cityItems.add(new CityItem(510100,"成都市","Chengdu"));
        cityItems.add(new CityItem(510300,"自贡市","Zigong"));
        cityItems.add(new CityItem(510400,"攀枝花市","Panzhihua"));
        cityItems.add(new CityItem(510500,"泸州市","Luzhou"));
        cityItems.add(new CityItem(510600,"德阳市","Deyang"));
        cityItems.add(new CityItem(510700,"绵阳市","Mianyang"));
        cityItems.add(new CityItem(510800,"广元市","Guangyuan"));
        cityItems.add(new CityItem(510900,"遂宁市","Suining"));
        cityItems.add(new CityItem(511000,"内江市","Neijiang"));
        cityItems.add(new CityItem(511100,"乐山市","Leshan"));
        cityItems.add(new CityItem(511300,"南充市","Nanchong"));
        cityItems.add(new CityItem(511400,"眉山市","Meishan"));
        cityItems.add(new CityItem(511500,"宜宾市","Yibin"));
        cityItems.add(new CityItem(511600,"广安市","Guangan"));
        cityItems.add(new CityItem(511700,"达州市","Dazhou"));
        cityItems.add(new CityItem(511800,"雅安市","Yaan"));
        cityItems.add(new CityItem(511900,"巴中市","Bazhong"));
        cityItems.add(new CityItem(512000,"资阳市","Ziyang"));
        // Name strings do not share a common ending. Some end in 市, others in 州, 盟, 地区, 县 or 林区,
        // and some, like this one, have no suffix at all. Code that displays, trims or matches
        // names should not assume a fixed last character.
        cityItems.add(new CityItem(513200,"阿坝","Aba"));
        cityItems.add(new CityItem(513300,"甘孜","Ganzi"));
        cityItems.add(new CityItem(513400,"凉山","Liangshan"));

        cityItems.add(new CityItem(520100,"贵阳市","Guiyang"));
        cityItems.add(new CityItem(520200,"六盘水市","Liupanshui"));
        cityItems.add(new CityItem(520300,"遵义市","Zunyi"));
        cityItems.add(new CityItem(520400,"安顺市","Anshun"));
        cityItems.add(new CityItem(520500,"毕节市","Bijie"));
        cityItems.add(new CityItem(520600,"铜仁市","Tongren"));
        cityItems.add(new CityItem(522300,"黔西南州","Qianxinan"));
        cityItems.add(new CityItem(522600,"黔东南州","Qiandongnan"));
        cityItems.add(new CityItem(522700,"黔南州","Qiannan"));

        cityItems.add(new CityItem(530100,"昆明市","Kunming"));
        cityItems.add(new CityItem(530300,"曲靖市","Qujing"));
        cityItems.add(new CityItem(530400,"玉溪市","Yuxi"));
        cityItems.add(new CityItem(530500,"保山市","Baoshan"));
        cityItems.add(new CityItem(530600,"昭通市","Zhaotong"));
        cityItems.add(new CityItem(530700,"丽江市","Lijiang"));
        cityItems.add(new CityItem(530800,"普洱市","Puer"));
        cityItems.add(new CityItem(530900,"临沧市","Lincang"));
        cityItems.add(new CityItem(532300,"楚雄州","Chuxiong"));
        cityItems.add(new CityItem(532500,"红河州","Honghe"));
        cityItems.add(new CityItem(532600,"文山州","Wenshan"));
        cityItems.add(new CityItem(532800,"西双版纳州","Xishuangbanna"));
        cityItems.add(new CityItem(532900,"大理州","Dali"));
        cityItems.add(new CityItem(533100,"德宏州","Dehong"));
        cityItems.add(new CityItem(533300,"怒江州","Nujiang"));
        cityItems.add(new CityItem(533400,"迪庆州","Diqing"));

        cityItems.add(new CityItem(540100,"拉萨市","Lasa"));
        // Within this run the ids jump from 540100 to 542100. Ids are not contiguous within a run,
        // so code cannot compute neighbouring entries by adding a fixed step.
        cityItems.add(new CityItem(542100,"昌都地区","Changdu"));
        cityItems.add(new CityItem(542200,"山南地区","Shannan"));
        cityItems.add(new CityItem(542300,"日喀则地区","Rikaze"));
        cityItems.add(new CityItem(542400,"那曲地区","Naqu"));
        cityItems.add(new CityItem(542500,"阿里地区","Ali"));
        cityItems.add(new CityItem(542600,"林芝地区","Linzhi"));

        cityItems.add(new CityItem(610100,"西安市","Xian"));
        cityItems.add(new CityItem(610200,"铜川市","Tongchuan"));
        cityItems.add(new CityItem(610300,"宝鸡市","Baoji"));
        cityItems.add(new CityItem(610400,"咸阳市","Xianyang"));
        cityItems.add(new CityItem(610500,"渭南市","Weinan"));
        cityItems.add(new CityItem(610600,"延安市","Yanan"));
        cityItems.add(new CityItem(610700,"汉中市","Hanzhong"));
        cityItems.add(new CityItem(610800,"榆林市","Yulin1"));
        cityItems.add(new CityItem(610900,"安康市","Ankang"));
        cityItems.add(new CityItem(611000,"商洛市","Shangluo"));

        cityItems.add(new CityItem(620100,"兰州市","Lanzhou"));
        cityItems.add(new CityItem(620200,"嘉峪关市","Jiayuguan"));
        cityItems.add(new CityItem(620300,"金昌市","Jinchang"));
        cityItems.add(new CityItem(620400,"白银市","Baiyin"));
        cityItems.add(new CityItem(620500,"天水市","Tianshui"));
        cityItems.add(new CityItem(620600,"武威市","Wuwei"));
        cityItems.add(new CityItem(620700,"张掖市","Zhangye"));
        cityItems.add(new CityItem(620800,"平凉市","Pingliang"));
        cityItems.add(new CityItem(620900,"酒泉市","Jiuquan"));
        cityItems.add(new CityItem(621000,"庆阳市","Qingyang"));
        cityItems.add(new CityItem(621100,"定西市","Dingxi"));
        cityItems.add(new CityItem(621200,"陇南市","Longnan"));
        cityItems.add(new CityItem(622900,"临夏州","Linxia"));
        cityItems.add(new CityItem(623000,"甘南州","Gannan"));

        cityItems.add(new CityItem(630100,"西宁市","Xining"));
        cityItems.add(new CityItem(632100,"海东地区","Haidong"));
        cityItems.add(new CityItem(632200,"海北州","Haibei"));
        cityItems.add(new CityItem(632300,"黄南州","Huangnan"));
        cityItems.add(new CityItem(632500,"海南州","Hainan"));
        cityItems.add(new CityItem(632600,"果洛州","Guoluo"));
        cityItems.add(new CityItem(632700,"玉树州","Yushu"));
        cityItems.add(new CityItem(632800,"海西州","Haixi"));

        cityItems.add(new CityItem(640100,"银川市","Yinchuan"));
        cityItems.add(new CityItem(640200,"石嘴山市","Shizuishan"));
        cityItems.add(new CityItem(640300,"吴忠市","Wuzhong"));
        cityItems.add(new CityItem(640400,"固原市","Guyuan"));
        cityItems.add(new CityItem(640500,"中卫市","Zhongwei"));

        cityItems.add(new CityItem(650100,"乌鲁木齐市","Wulumuqi"));
        cityItems.add(new CityItem(650200,"克拉玛依市","Kelamayi"));
        cityItems.add(new CityItem(652100,"吐鲁番地区","Tulufan"));
        cityItems.add(new CityItem(652200,"哈密地区","Hami"));
        cityItems.add(new CityItem(652300,"昌吉州","Changji"));
        cityItems.add(new CityItem(652700,"博尔塔拉州","Boertala"));
        cityItems.add(new CityItem(652800,"巴音郭楞州","Bayinguoleng"));
        cityItems.add(new CityItem(652900,"阿克苏地区","Akesu"));
        cityItems.add(new CityItem(653000,"克孜勒苏州","Kezilesu"));
        cityItems.add(new CityItem(653100,"喀什地区","Kashi"));
        cityItems.add(new CityItem(653200,"和田地区","Hetian"));
        cityItems.add(new CityItem(654000,"伊犁州","Yili"));
        cityItems.add(new CityItem(654200,"塔城地区","Tacheng"));
        cityItems.add(new CityItem(654300,"阿勒泰地区","Ataile"));
        // A third ascending run starts here and goes back down from 654300 to 419001. Its ids have
        // non-zero last digits, unlike the hundred-step ids above. Any code that relies on id
        // order has to sort first.
        cityItems.add(new CityItem(419001,"济源市","Jiyuan"));
        cityItems.add(new CityItem(429004,"仙桃市","Xiantao"));
        cityItems.add(new CityItem(429005,"潜江市","Qianjiang"));
        cityItems.add(new CityItem(429006,"天门市","Tianmen"));
        cityItems.add(new CityItem(429021,"神农架林区","Shennongjia"));
        cityItems.add(new CityItem(469001,"五指山市","Wuzhishan"));
        cityItems.add(new CityItem(469002,"琼海市","Qionghai"));
        cityItems.add(new CityItem(469003,"儋州市","Danzhou"));
        cityItems.add(new CityItem(469005,"文昌市","Wenchang"));
        cityItems.add(new CityItem(469006,"万宁市","Wanning"));
        cityItems.add(new CityItem(469007,"东方市","Dongfang"));
        cityItems.add(new CityItem(469021,"定安县","Dingan"));
        cityItems.add(new CityItem(469022,"屯昌县","Tunchang"));
        cityItems.add(new CityItem(469023,"澄迈县","Chengmai"));
        cityItems.add(new CityItem(469024,"临高县","Lingao"));
        cityItems.add(new CityItem(469025,"白沙县","Baisha"));
        cityItems.add(new CityItem(469026,"昌江县","Changjiang"));
        cityItems.add(new CityItem(469027,"乐东县","Ledong"));
        cityItems.add(new CityItem(469028,"陵水县","Lingshui"));
        cityItems.add(new CityItem(469029,"保亭县","Baoting"));
        cityItems.add(new CityItem(469030,"琼中县","Qiongzhong"));
        // The final four entries end the third run in ascending order. New entries appended after
        // them extend this run unless they are placed inside an earlier block.
        cityItems.add(new CityItem(659001,"石河子市","Shihezi"));
        cityItems.add(new CityItem(659002,"阿拉尔市","Alaer"));
        cityItems.add(new CityItem(659003,"图木舒克市","Tumushuke"));
        cityItems.add(new CityItem(659004,"五家渠市","Wujiaqu"));
        // Returns the caller's own copy. Later changes to the list or its items are not seen by
        // other calls to getList.
        return cityItems;
    }
}
