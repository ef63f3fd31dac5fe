package net.telvonix.bigdata.platform.hdfs;

import cn.hutool.core.io.IoUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.http.HttpResponse;
import cn.hutool.http.HttpUtil;
import cn.hutool.http.Method;
import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;
import cn.hutool.log.StaticLog;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.telvonix.bigdata.utils.WebHelper;

public class HttpFS {
    // hdfs的相关配置
    private String hdfsIp;
    private int hdfsPort;

    //拼写URL地址的格式，1、ip地址，2、端口，3、要操作的目录或文件，4、访问的用户，5、要执行的操作
    private static final String urlTemplate = "http://{}:{}/webhdfs/v1{}?user.name={}&op={}";

    public HttpFS(String ip, int port) {
        hdfsIp = ip;
        hdfsPort = port;
    }

    public String getHdfsIp() {
        return hdfsIp;
    }

    public void setHdfsIp(String hdfsIp) {
        this.hdfsIp = hdfsIp;
    }

    public int getHdfsPort() {
        return hdfsPort;
    }

    public void setHdfsPort(int hdfsPort) {
        this.hdfsPort = hdfsPort;
    }

    /**
     * 获取通用的hdfs的http文件系统访问接口的url地址
     *
     * @param path 访问的目录
     * @param user 执行操作的用户
     * @param op   执行的操作类型
     * @return 当前路径对应的命令的完整url地址
     */
    private String getHdfsUrl(String path, String user, String op) {
        if (StrUtil.isBlank(user)) {
            user = "default";
        }
        return StrUtil.format(urlTemplate, hdfsIp, hdfsPort, path, user, op);
    }

    /**
     * 判断文件或目录是否存在
     * @param path 判断的路径
     * @param user 访问者
     * @return true：存在，false：不存在
     */
    public boolean isExits(String path, String user) {
        path=checkPath(path);
        if (StrUtil.isBlank(path)) {
            return false;
        }
        String op = "GETFILESTATUS";
        String url = getHdfsUrl(path, user, op);
        try {
            HttpResponse httpResponse = WebHelper.get(url);
            return httpResponse.getStatus() == 200;
        } catch (Exception ex) {
            StaticLog.error(ex);
            return false;
        }
    }

    /**
     * 判断指定路径是一个文件
     *
     * @param path 判断的路径
     * @param user 判断的操作者
     * @return true：是一个文件，false：不是一个文件
     */
    public boolean isFile(String path, String user) {
        FileStatus fileStatus = getFileStatus(path, user);
        if (fileStatus == null) {
            return false;
        }
        return fileStatus.getType().equals("FILE");
    }

    /**
     * 判断指定路径是一个目录
     *
     * @param path 判断的路径
     * @param user 判断的操作者
     * @return true：是一个目录，false：不是一个目录
     */
    public boolean isDirectory(String path, String user) {
        FileStatus fileStatus = getFileStatus(path, user);
        if (fileStatus == null) {
            return false;
        }
        return fileStatus.getType().equals("DIRECTORY");
    }

    /**
     * 检查路径是否正确
     * @param path 待检查的路径
     * @return 以"/"开头的路径
     */
    private String checkPath(String path){
        if(!path.startsWith("/")){
            return "/"+path;
        }
        return path;
    }

    /**
     * 写文件到hdfs上面去
     * @param path 写入的文件位置
     * @param user 写入的用户
     * @param inputStream 输入流
     * @return 写入结果，true：成功，false：失败
     */
    public boolean writeFile(String path, String user, InputStream inputStream) {
        return writeFile(path,user,inputStream,true);
    }

    /**
     * 写文件到hdfs上面去
     * @param path 写入的文件位置
     * @param user 写入的用户
     * @param inputStream 输入流
     * @param overwrite true:覆盖已经存在的文件（默认为覆盖），false：不覆盖已经存在的文件
     * @return 写入结果，true：成功，false：失败
     */
    public boolean writeFile(String path, String user, InputStream inputStream,boolean overwrite) {
        path = checkPath(path);
        if (StrUtil.isBlank(path)) {
            return false;
        }
        String op = "CREATE&overwrite=" + (overwrite ? "true" : "false");
        String url = getHdfsUrl(path, user, op);
        return dealInputStream(url, inputStream);
    }

    /**
     * 写文件到hdfs上面去
     * @param path 写入的文件位置
     * @param user 写入的用户
     * @param txt 写入的内容
     * @return 写入结果，true：成功，false：失败
     */
    public boolean writeText(String path, String user, String txt) {
        return writeText(path,user,txt,true);
    }

    /**
     * 写文件到hdfs上面去
     * @param path 写入的文件位置
     * @param user 写入的用户
     * @param txt 写入的内容
     * @param overwrite true:覆盖已经存在的文件（默认为覆盖），false：不覆盖已经存在的文件
     * @return 写入结果，true：成功，false：失败
     */
    public boolean writeText(String path, String user, String txt,boolean overwrite) {
        try {
            return writeFile(path, user, new ByteArrayInputStream(txt.getBytes("utf-8")),overwrite);
        } catch (Exception ex) {
            StaticLog.error(ex);
            return false;
        }
    }

    /**
     * 附加文件内容到指定文件上面去
     * @param path 写入的文件位置
     * @param user 写入的用户
     * @param txt 写入的内容
     * @return 写入结果，true：成功，false：失败
     */
    public boolean appendText(String path, String user, String txt) {
        try {
            return appendFile(path, user, new ByteArrayInputStream(txt.getBytes("utf-8")));
        } catch (Exception ex) {
            StaticLog.error(ex);
            return false;
        }
    }

    /**
     * 附加文件内容到指定文件上面去
     * @param path 写入的文件位置
     * @param user 写入的用户
     * @param inputStream 输入流
     * @return 写入结果，true：成功，false：失败
     */
    public boolean appendFile(String path, String user, InputStream inputStream) {
        path = checkPath(path);
        if (StrUtil.isBlank(path)) {
            return false;
        }
        String op = "APPEND";
        String url = getHdfsUrl(path, user, op);
        return dealInputStream(url, inputStream,"POST");
    }

    /**
     *  连接几个文件成为一个单一的文件，这些文件必须在同一目录下。
     * @param path 写入的文件位置
     * @param user 写入的用户
     * @param source 要合并的文件列表，多个文件时采用英文逗号分隔；文件名称必须完整
     * @return 写入结果，true：成功，false：失败
     */
    public boolean concatFile(String path, String user, String source) {
        path = checkPath(path);
        if (StrUtil.isBlank(path)) {
            return false;
        }
        String op = "CONCAT&sources=" + source;
        String url = getHdfsUrl(path, user, op);
        //第一次访问，不需要跳转
        try{
            HttpResponse response = HttpUtil.createPost(url).timeout(30000).execute();
            return response.getStatus() == 200;
        }catch(Exception ex){
            StaticLog.error(ex);
            return false;
        }
    }

    /**
     * 读取一个文件
     *
     * @param path 要读取的文件位置
     * @param user 读取的用户
     * @return 读取的文件内容
     */
    public String readText(String path, String user) {
        return readText(path, user, "utf-8");
    }

    /**
     * 读取一个文件
     *
     * @param path 要读取的文件位置
     * @param user 读取的用户
     * @param charSet 编码格式
     * @return 读取的文件内容
     */
    public String readText(String path, String user,String charSet) {
        path = checkPath(path);
        if (StrUtil.isBlank(path)) {
            return "";
        }
        try {
            return IoUtil.read(openFile(path, user), charSet);
        } catch (Exception ex) {
            StaticLog.error(ex);
            return null;
        }
    }

    /**
     * 获取一个文件的inputStream
     *
     * @param path 要打开的文件位置
     * @param user 打开的用户
     * @return 文件的输入流,为NULL时，表示文件不存在或打开不成功
     */
    public InputStream openFile(String path, String user) {
        path = checkPath(path);
        if (StrUtil.isBlank(path)) {
            return null;
        }
        String op = "OPEN";
        String url = getHdfsUrl(path, user, op);
        //第一次访问，用于获取要读取的目标地址的url
        try {
            HttpResponse response = HttpUtil.createRequest(Method.GET, url).timeout(15000).execute();
            if (response.getStatus() != 307) {
                return null;
            }
            url = response.header("Location");
            //真实地访问目标文件，返回了实际的结果
            return HttpUtil.createGet(url).execute().bodyStream();
        } catch (Exception ex) {
            StaticLog.error(ex);
            return null;
        }
    }

    /**
     * 处理hdfs写文件的输入
     *
     * @param url         写入的hdfs地址
     * @param inputStream 输入流
     * @return 写入结果，true：成功，false：失败
     */
    private boolean dealInputStream(String url, InputStream inputStream) {
        return dealInputStream(url,inputStream,"PUT");
    }

    /**
     * 处理hdfs写文件的输入
     *
     * @param url         写入的hdfs地址
     * @param inputStream 输入流
     * @param method HTTP的命令默认为PUT，如果是附加文件，则需要使用POST
     * @return 写入结果，true：成功，false：失败
     */
    private boolean dealInputStream(String url, InputStream inputStream,String method) {
        //第一次访问，用于获取要写入的目标文件url,注意get文件内容与put文件内容的处理方式的不同
        try {
            if(StrUtil.isBlank(method)){
                method="PUT";
            }
            HttpResponse response = HttpUtil.createRequest(Method.valueOf(method), url).timeout(15000).execute();
            if (response.getStatus() != 307) {
                return false;
            }
            url = response.header("Location");
            byte[] bytes = IoUtil.readBytes(inputStream);
            //真实地访问目标文件，提交了要写入的文件内容
            response = HttpUtil.createRequest(Method.valueOf(method), url).body(bytes).execute();

            if(url.contains("CREATE")){
                return response.getStatus() == 201;
            }else{
                return response.getStatus() == 200;
            }

        } catch (Exception ex) {
            StaticLog.error(ex);
            return false;
        }
    }

    /**
     * 创建文件夹
     *
     * @param path 文件夹路径
     * @param user 操作者
     * @return 创建结果，true：成功，false：失败
     */
    public boolean mkdirs(String path, String user) {
        return executeOperation("MKDIRS", path, user, "PUT");
    }

    /**
     * 删除文件
     *
     * @param path 删除的文件路径
     * @param user 删除的用户
     * @return 删除结果，true：成功，false：失败
     */
    public boolean delete(String path, String user) {
        return executeOperation("DELETE", path, user, "DELETE");
    }

    /**
     * 删除文件
     *
     * @param path 删除的文件路径
     * @param user 删除的用户
     * @param recursive false表示删除目录，但要确保是个空目录。true表示递归删除itens,
     *                 其中包括一个文件和空目录和非空目录item
     * @return 删除结果，true：成功，false：失败
     */
    public boolean delete(String path, String user, boolean recursive) {
        String op = "DELETE&recursive=" + (recursive ? "true" : "false");
        return executeOperation(op, path, user, "DELETE");
    }

    /**
     * 重命名文件
     *
     * @param path        原文件路径
     * @param user        操作用户
     * @param destination 新文件路径
     * @return 重命名结果，true：成功，false：失败
     */
    public boolean rename(String path, String user, String destination) {
        String op = "RENAME&destination=" + destination;
        return executeOperation(op, path, user, "PUT");
    }

    /**
     * 执行目录操作
     *
     * @param op   执行的命令
     * @param path 操作路径
     * @param user 操作的用户
     * @return 操作结果，true：成功，false：失败
     */
    private boolean executeOperation(String op, String path, String user) {
        return executeOperation(op, path, user, "");
    }

    /**
     * 执行目录操作
     *
     * @param op     执行的命令
     * @param path   操作路径
     * @param user   操作的用户
     * @param method 使用的访问方式：GET，PUT，DELETE等,为空时默认为GET方式
     * @return 操作结果，true：成功，false：失败
     */
    private boolean executeOperation(String op, String path, String user, String method) {
        path=checkPath(path);
        if (StrUtil.isBlank(path)) {
            return false;
        }
        String url = getHdfsUrl(path, user, op);
        try {
            HttpResponse httpResponse;
            if (StrUtil.isBlank(method) || method.toUpperCase().equals("GET")) {
                httpResponse = WebHelper.get(url);
            } else {
                httpResponse = HttpUtil.createRequest(Method.valueOf(method.toUpperCase()), url).timeout(10000).execute();
            }
            // Operations that answer {"boolean": ...} must answer true; the others answer 200 with
            // an empty body.
            String body = httpResponse.body();
            return httpResponse.getStatus() == 200 && (StrUtil.isBlank(body) || body.contains("true"));
        } catch (Exception ex) {
            StaticLog.error(ex);
            return false;
        }
    }

    /**
     * 获取指定路径对应的文件或目录的状态
     *
     * @param path 判断的路径
     * @param user 判断的操作者
     * @return 文件，或目录的状态，为null时，表示此文件或目录不存在
     */
    public FileStatus getFileStatus(String path, String user) {
        path=checkPath(path);
        if (StrUtil.isBlank(path)) {
            return null;
        }
        String url = getHdfsUrl(path, user, "GETFILESTATUS");
        try {
            HttpResponse httpResponse = WebHelper.get(url);
            if (httpResponse.getStatus() != 200) {
                return null;
            }
            JSONObject jsonObject = JSONUtil.parseObj(httpResponse.body());
            return jsonObject.get("FileStatus", FileStatus.class);
        } catch (Exception ex) {
            StaticLog.error(ex);
            return null;
        }
    }

    /**
     * 获取指定路径下的文件或目录
     *
     * @param path 判断的路径
     * @param user 判断的操作者
     * @return 文件，或目录的状态，为null时，表示此文件或目录不存在
     */
    public List<FileStatus> listStatus(String path, String user) {
        path=checkPath(path);
        if (StrUtil.isBlank(path)) {
            return null;
        }
        String url = getHdfsUrl(path, user, "LISTSTATUS");
        try {
            HttpResponse httpResponse = WebHelper.get(url);
            if (httpResponse.getStatus() != 200) {
                return null;
            }
            JSONObject jsonObject = JSONUtil.parseObj(httpResponse.body());
            JSONArray jsonArray = jsonObject.getJSONObject("FileStatuses").getJSONArray("FileStatus");
            List<FileStatus> resultList = new ArrayList<>();
            for (int i = 0; i < jsonArray.size(); i++) {
                resultList.add(jsonArray.get(i, FileStatus.class));
            }
            return resultList;
        } catch (Exception ex) {
            StaticLog.error(ex);
            return null;
        }
    }

    /**
     * 设置文件权限
     *
     * @param path       文件路径
     * @param user       操作用户
     * @param permission 新的权限：八进制格式 (e.g 777)
     * @return 操作结果，true：成功，false：失败
     */
    public boolean setPermission(String path, String user, int permission) {
        String op = "SETPERMISSION&permission=" + permission;
        return executeOperation(op, path, user, "PUT");
    }

    // 使用默认权限755
    public boolean setPermission(String path, String user) {
        return setPermission(path, user, 755);
    }

    /**
     * 设置文件所有者
     *
     * @param path  文件路径
     * @param user  操作用户，同时作为新的所有者
     * @param group 新的用户组
     * @return 操作结果，true：成功，false：失败
     */
    public boolean setOwner(String path, String user, String group) {
        String op = "SETOWNER&owner=" + user + "&group=" + group;
        return executeOperation(op, path, user, "PUT");
    }

    /**
     * 设置文件的副本数量
     *
     * @param path       文件路径
     * @param user       操作用户
     * @param num        设置的副本数量
     * @return 操作结果，true：成功，false：失败
     */
    public boolean setReplicationFactor(String path, String user, int num) {
        if (num < 0) {
            num = 0;
        }
        String op = "SETREPLICATION&replication=" + num;
        return executeOperation(op, path, user, "PUT");
    }

    /**
     * 设置文件的扩展属性
     *
     * @param path       文件路径
     * @param user       操作用户
     * @param attrName   属性名
     * @param attrValue  属性值
     * @param flag       CREATE 或 REPLACE
     * @return 操作结果，true：成功，false：失败
     */
    public boolean setXAttr(String path, String user, String attrName,String attrValue,String flag){
        String op="SETXATTR&xattr.name="+ attrName +"&xattr.value="+attrValue+"&flag="+flag;
        return executeOperation(op,path,user,"PUT");
    }

    /**
     * 设置文件的扩展属性
     *
     * @param path       文件路径
     * @param user       操作用户
     * @param attrName   属性名
     * @param attrValue  属性值
     * @return 操作结果，true：成功，false：失败
     */
    public boolean setXAttr(String path, String user, String attrName,String attrValue){
        return setXAttr(path,user,attrName,attrValue,"");
    }

    /**
     * 移除文件的扩展属性
     *
     * @param path       文件路径
     * @param user       操作用户
     * @param attrName   属性名
     * @return 操作结果，true：成功，false：失败
     */
    public boolean removeXAttr(String path, String user, String attrName){
        String op="REMOVEXATTR&xattr.name="+attrName;
        return executeOperation(op,path,user,"PUT");
    }

    /**
     * 获取文件的扩展属性
     *
     * @param path       文件路径
     * @param user       操作用户
     * @param attrName   属性名
     * @return 属性值，失败时返回null
     */
    public String getXAttr(String path, String user, String attrName){
        String op="GETXATTRS&encoding=text&xattr.name="+attrName;
        path = checkPath(path);
        if (StrUtil.isBlank(path)) {
            return null;
        }
        String url = getHdfsUrl(path, user, op);
        try {
            HttpResponse httpResponse = WebHelper.get(url);
            if (httpResponse==null) {
                return null;
            }

            JSONObject jsonObject = JSONUtil.parseObj(httpResponse.body());
            return jsonObject.getJSONArray("XAttrs").getJSONObject(0).getStr("value");
        } catch (Exception ex) {
            StaticLog.error(ex);
            return null;
        }
    }

    /**
     * 获取文件的所有扩展属性
     *
     * @param path       文件路径
     * @param user       操作用户
     * @return 扩展属性，key为属性名，value为属性值；失败时返回空的map
     */
    public Map<String,String> getAllXAttr(String path, String user){
        String op="GETXATTRS&encoding=text";
        path = checkPath(path);
        Map<String,String> resultMap=new HashMap<>();
        if (StrUtil.isBlank(path)) {
            return resultMap;
        }
        String url = getHdfsUrl(path, user, op);
        try {
            HttpResponse httpResponse = WebHelper.get(url);
            if (httpResponse==null) {
                return resultMap;
            }
            JSONObject jsonObject = JSONUtil.parseObj(httpResponse.body());
            JSONArray jsonArray=jsonObject.getJSONArray("XAttrs");
            for(int i=0;i<jsonArray.size();i++){
                JSONObject attr=jsonArray.getJSONObject(i);
                resultMap.put(attr.getStr("name"),attr.getStr("value"));
            }
        } catch (Exception ex) {
            StaticLog.error(ex);
        }
        return resultMap;
    }

    /**
     * 创建文件快照
     * @param path       文件路径
     * @param user       操作用户
     * @param snapshotName 快照名称，如果为空，则由系统自动生成快照名称
     * @return 成功时返回快照路径，失败时返回为null
     */
    public String createSnapshot(String path, String user,String snapshotName){
        String op="CREATESNAPSHOT&snapshotname="+snapshotName;
        path = checkPath(path);
        if (StrUtil.isBlank(path)) {
            return null;
        }
        String url = getHdfsUrl(path, user, op);
        try {
            HttpResponse httpResponse = HttpUtil.createRequest(Method.PUT, url).timeout(10000).execute();
            if (httpResponse==null) {
                return null;
            }
            JSONObject jsonObject = JSONUtil.parseObj(httpResponse.body());
            return jsonObject.getStr("Path");
        } catch (Exception ex) {
            StaticLog.error(ex);
            return null;
        }
    }

    /**
     * 创建文件快照
     * @param path       文件路径
     * @param user       操作用户
     * @return 成功时返回快照路径，失败时返回为null
     */
    public String createSnapshot(String path, String user){
        return createSnapshot(path,user,"");
    }

    /**
     * 删除文件快照
     * @param path       文件路径
     * @param user       操作用户
     * @param snapshotName 快照名称
     * @return 操作结果，true：成功，false：失败
     */
    public boolean deleteSnapshot(String path, String user,String snapshotName){
        String op="DELETESNAPSHOT&snapshotname="+snapshotName;
        return executeOperation(op,path,user,"DELETE");
    }

    /**
     * 重命名文件快照
     * @param path       文件路径
     * @param user       操作用户
     * @param oldSnapshotName       原快照名称
     * @param newSnapshotName       新快照名称
     * @return 操作结果，true：成功，false：失败
     */
    public boolean renameSnapshot(String path, String user,String oldSnapshotName,String newSnapshotName){
        String op="RENAMESNAPSHOT&oldsnapshotname="+oldSnapshotName+"&snapshotname="+newSnapshotName;
        return executeOperation(op,path,user,"PUT");
    }
}
